/*
 * Process-wide registry that maps service ids to services, client ids to clients, and each service
 * id to the clients bound to it. Every lookup and mutator is synchronized on the singleton.
 * getClientsByService returns the live list, so callers iterate it outside the lock.
 */
package com.sankuai.waimai.machpro.worker;

import com.sankuai.waimai.machpro.instance.MPInstance;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description 记录Worker实例的注册中心，同时管理Worker调用映射关系
 */

public class WorkerRegistry {
    public Map<String, MPBaseWorkerService> services;
    public Map<String, MPWorkerClient> clients;
    public Map<String, List<MPWorkerClient>> clientsByService;
    public Map<String, MPInstance> instances;


   /**
    * The volatile field plus double-checked locking in getInstance make every thread see one fully
    * built registry.
    */
   public static volatile WorkerRegistry instance;

    public WorkerRegistry(){
        services = new HashMap<>();
        clients = new HashMap<>();
        clientsByService = new HashMap<>();
        instances = new HashMap<>();
    }

    public static WorkerRegistry getInstance() {
        if (null == instance) {
            synchronized (WorkerRegistry.class) {
                if (null == instance) {
                    instance = new WorkerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Binding the same client twice to one service adds it only once. Rebinding a clientId to
     * another service leaves it in the old service's list.
     */
    public synchronized void bindClient(String clientId, MPWorkerClient client, String serviceId) {
        clients.put(clientId, client);
        List<MPWorkerClient> clientsList = clientsByService.get(serviceId);
        if (clientsList == null) {
            clientsList = new LinkedList<>();
            clientsByService.put(serviceId, clientsList);
        }
        if (!clientsList.contains(client)) {
            clientsList.add(client);
        }
    }

    public synchronized void registerService(String serviceId, MPBaseWorkerService service) {
        services.put(serviceId, service);
    }

    public synchronized void unbindClient(String clientId, String serviceId) {
        // An unknown clientId yields null, and removing null from the list removes nothing.
        MPWorkerClient client = clients.remove(clientId);
        List<MPWorkerClient> clientsList = clientsByService.get(serviceId);
        if (clientsList != null) {
            clientsList.remove(client);
        }
    }

    /**
     * Clients of the removed service stay in the clients map until they are unbound.
     */
    public synchronized void removeService(String serviceId) {
        services.remove(serviceId);
        clientsByService.remove(serviceId);
    }

    public synchronized MPInstance getInstanceByName(String name) {
        return instances.get(name);
    }


    public synchronized MPWorkerClient getClient(String clientId) {
        return clients.get(clientId);
    }

    public synchronized List<MPWorkerClient> getClientsByService(String serviceId) {
        return clientsByService.get(serviceId);
    }

    public synchronized MPBaseWorkerService getService(String serviceId) {
        return services.get(serviceId);
    }
}
