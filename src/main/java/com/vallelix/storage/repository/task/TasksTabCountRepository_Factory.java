/*
 * Builds TasksTabCountRepository objects from a single DBUpdateTrigger Provider. create wraps the
 * Provider, and get reads it and passes the trigger to newInstance, which calls the constructor.
 */
package com.vallelix.storage.repository.task;

import com.vallelix.storage.repository.DBUpdateTrigger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasksTabCountRepository_Factory implements Factory<TasksTabCountRepository> {
    private final Provider<DBUpdateTrigger> dbUpdateTriggerProvider;

    public TasksTabCountRepository_Factory(Provider<DBUpdateTrigger> dbUpdateTriggerProvider) {
        this.dbUpdateTriggerProvider = dbUpdateTriggerProvider;
    }

    @Override
    public TasksTabCountRepository get() {
        // Reads the Provider on every call, so each get makes a new repository; any sharing of the
        // trigger comes from the Provider's scope.
        return newInstance(dbUpdateTriggerProvider.get());
    }

    public static TasksTabCountRepository_Factory create(
            Provider<DBUpdateTrigger> dbUpdateTriggerProvider) {
        return new TasksTabCountRepository_Factory(dbUpdateTriggerProvider);
    }

    public static TasksTabCountRepository newInstance(DBUpdateTrigger dbUpdateTrigger) {
        return new TasksTabCountRepository(dbUpdateTrigger);
    }
}
