/*
 * Sends SelrorixTaskService one command whose task_type "OperatingStartTask" has no factory
 * registered in this test, and checks that the service is then stopped.
 */
package com.selrorix.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A lone task intent of a type with no factory here leaves the service stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDropTest {

    @Test
    public void droppedTaskStopsIdleService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SelrorixTaskService.class)
                .putExtra("task_type", "OperatingStartTask").putExtra("task_data", new Bundle());
        Robolectric.buildService(SelrorixTaskService.class, intent).create().startCommand(0, 1);

        // Fails with a NullPointerException if no stop was recorded, since getComponent is then
        // called on null.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SelrorixTaskService.class.getName(), stopped.getComponent().getClassName());
    }
}
