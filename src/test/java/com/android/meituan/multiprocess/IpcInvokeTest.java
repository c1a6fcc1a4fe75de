package com.android.meituan.multiprocess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.msi.api.ipc.RemoteInvokeHandler;
import com.meituan.msi.api.ipc.RemoteMethod;
import com.meituan.msi.bean.RemoteRequest;
import com.meituan.msi.bean.RemoteResult;
import com.meituan.msi.init.IpcInitializer;
import com.meituan.msi.util.GsonUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** A bridge call sent to the main process: marshalled by the type transfers, run by the manifest's IPC provider, answered back. */
@RunWith(RobolectricTestRunner.class)
public class IpcInvokeTest {

    /** A remote method as the bridge sends them: looked up by class name on the other side. */
    public static class Echo implements RemoteMethod<Object> {
        @Override
        public Object getArgument() {
            return null;
        }

        @Override
        public RemoteResult invoke(Object param) {
            RemoteResult<String> result = new RemoteResult<>();
            result.setData("echo:" + param);
            return result;
        }
    }

    @Test
    public void remoteMethodRunsInTheMainProcessAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IpcInitializer.initIpc(app);
        RemoteRequest<Object> request = new RemoteRequest<>();
        request.setClassName(Echo.class.getName());
        request.setParam("hello");
        CompletableFuture<String> answer = new CompletableFuture<>();
        IpcManager.invokeAsync(app.getPackageName(), GsonUtils2.toJson(request), RemoteInvokeHandler.class, answer::complete);
        RemoteResult<?> result = GsonUtils2.fromJson(answer.get(10, TimeUnit.SECONDS), RemoteResult.class);
        assertEquals("echo:hello", result.getData());
    }

    @Test
    public void arraysOfPrimitivesAndObjectsAreMarshalledAndReadBack() throws Exception {
        assertArrayEquals(new int[]{1, 2, 3}, (int[]) IpcManager.unmarshall(IpcManager.marshall(new int[]{1, 2, 3})));
        assertArrayEquals(new String[]{"a", null}, (String[]) IpcManager.unmarshall(IpcManager.marshall(new String[]{"a", null})));
    }
}
