package com.taldenia.client.runtime.shutdown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Provides coordinated shutdown services.
 * 
 * This class is thread-safe.
 */
public class ShutdownManager {

    /**
     * List of ShutdownTasks with non-critical priority.
     */
    private final List normalTasks;
    
    /**
     * List of ShutdownTasks with critical priority.
     */
    private final List criticalTasks;
    
    /**
     * Flag indicating whether the normal shutdown tasks have started running.
     */
    private boolean normalShutdownStarted;
    
    /**
     * Flag indicating whether the critical tasks have started running.
     */
    private boolean criticalShutdownStarted;
    
    /**
     * Creates a new ShutdownManager.
     */
    public ShutdownManager() {
        
        super();
        normalTasks = new ArrayList();
        criticalTasks = new ArrayList();
        normalShutdownStarted = false;
        criticalShutdownStarted = false;
        
    }
    
    /**
     * Adds the specified ShutdownCallback to the list of tasks to be run at 
     * shutdown with the specified priority.
     * 
     * @param callback The callback to be shut down.
     * @param priority The ShutdownPriority of the callback.
     */
    public void addTask(ShutdownCallback callback, ShutdownPriority priority) {
        
        // ShutdownPriority does not override equals, so this is an identity test against the
        // CRITICAL instance. Any other priority, including null, goes to the normal list.
        if (ShutdownPriority.CRITICAL.equals(priority)) {
            
            // Critical and normal tasks use separate locks, so adding or running one group never
            // waits on the other.
            synchronized (criticalTasks) {
                
                // Once a group has started running, it is closed for good. Late additions fail
                // instead of being silently dropped.
                if (criticalShutdownStarted) {
                    throw new IllegalStateException(
                        "Refusing to add critical task (shutdown already " +
                        "started");
                }
                
                criticalTasks.add(
                    new ShutdownTask(callback, priority, null));
                // The list is sorted again after every add, so it is always in priority order when
                // it is copied out to run.
                Collections.sort(criticalTasks);
                
            }
            
        } else {
            
            synchronized (normalTasks) {
                
                if (normalShutdownStarted) {
                    throw new IllegalStateException(
                        "Refusing to add noncritical task (shutdown already " +
                        "started)");
                }
                
                normalTasks.add(
                    new ShutdownTask(callback, priority, null));
                Collections.sort(normalTasks);
                
            }
            
        }
        
    }
    
    /**
     * Shuts down critical tasks in order of priority.
     */
    public void shutdownCriticalTasks() {
        
        final List tasksToRun = new ArrayList();
        
        synchronized (criticalTasks) {
            
            if (criticalShutdownStarted) {
                throw new IllegalStateException(
                    "Refusing to shut down critical tasks (already started)");
            }
            
            // Copy and clear under the lock, then run outside it. Slow callbacks never hold the
            // lock, and a concurrent addTask sees the started flag and fails.
            tasksToRun.addAll(criticalTasks);
            criticalTasks.clear();
            criticalShutdownStarted = true;
            
        }
        
        // Runs on the calling thread. A second call throws, because the flag set above is never
        // reset.
        runTasks(tasksToRun);
        
    }
    
    /**
     * Shuts down noncritical tasks in order of priority.
     */
    public void shutdownNormalTasks() {
        
        final List tasksToRun = new ArrayList();
        
        synchronized (normalTasks) {
            
            if (normalShutdownStarted) {
                throw new IllegalStateException(
                    "Refusing to shut down noncritical tasks (already " +
                    "started)");
            }
            
            tasksToRun.addAll(normalTasks);
            normalTasks.clear();
            normalShutdownStarted = true;
            
        }
        
        runTasks(tasksToRun);
        
    }
    
    /**
     * Runs the specified list of ShutdownTasks.
     * 
     * @param tasks The tasks to run.
     */
    private void runTasks(List tasks) {
        
        // If a callback throws, the remaining tasks never run. The lists were already cleared, so
        // those tasks are lost.
        final Iterator iter = tasks.iterator();
        ShutdownCallback task;
        while(iter.hasNext()) {
            task = (ShutdownCallback) iter.next();
            task.execute();
        }
        
    }
    
}
