/*
 * Keeps its own deque of destinations in step with the fragment back stack: navigate pushes onto
 * both, popBackStack pops both, and the last entry of the deque is the current page. A destination
 * must be registered by id with addDestination before navigate can show it.
 */
package com.sankuai.meituan.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sankuai.meituan.navigation.common.Destination;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the destinations of a navigation container: each navigate() puts the destination's
 * fragment into the container and onto the back stack; popBackStack() goes back one page.
 * Listeners hear about every page that becomes current.
 */
public class Navigator {
    /** Told when a destination becomes the current page. */
    public interface OnNavigatedListener {
        void onNavigated(@NonNull Navigator navigator, @NonNull Destination destination);
    }

    private final FragmentActivity activity;
    private final int containerId;
    /**
     * Keyed by destination id; registering another destination with the same id replaces the
     * earlier one.
     */
    private final Map<Integer, Destination> destinations = new HashMap<>();
    private final Deque<Destination> backStack = new ArrayDeque<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while dispatch is iterating.
     */
    private final CopyOnWriteArrayList<OnNavigatedListener> listeners = new CopyOnWriteArrayList<>();

    public Navigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /** Registers a destination of this container's graph. */
    public void addDestination(Destination destination) {
        if (destination != null) {
            destinations.put(destination.getId(), destination);
        }
    }

    public Destination getCurrentDestination() {
        return backStack.peekLast();
    }

    public void addOnNavigatedListener(OnNavigatedListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeOnNavigatedListener(OnNavigatedListener listener) {
        listeners.remove(listener);
    }

    /** Shows the destination with this id; throws IllegalArgumentException for an unknown id. */
    public void navigate(int destinationId, Bundle args) {
        Destination destination = destinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination " + destinationId + " is unknown to this container");
        }
        Fragment fragment = Fragment.instantiate(activity, destination.getFragmentClassName(), args);
        FragmentManager fm = activity.getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction tx = fm.beginTransaction().replace(containerId, fragment, String.valueOf(destinationId));
        // The first page is not put on the fragment back stack, so its fragment can never be
        // popped to leave the container empty; popBackStack keeps to this by refusing when only
        // one entry is left.
        if (!backStack.isEmpty()) {
            tx.addToBackStack(String.valueOf(destinationId));
        }
        // Allowing state loss keeps navigation after onSaveInstanceState from throwing; the deque
        // is updated either way.
        tx.commitAllowingStateLoss();
        // Pushed before dispatch so listeners see the new page through getCurrentDestination.
        // Navigating to the same id twice stacks two entries.
        backStack.addLast(destination);
        dispatch(destination);
    }

    /** Goes back one page; false when the first page is shown. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        // The fragment manager pops asynchronously, while the deque and the listeners update at
        // once.
        activity.getSupportFragmentManager().popBackStack();
        backStack.removeLast();
        Destination current = backStack.peekLast();
        if (current != null) {
            dispatch(current);
        }
        return true;
    }

    private void dispatch(Destination destination) {
        for (OnNavigatedListener l : listeners) {
            l.onNavigated(this, destination);
        }
    }
}
