package com.taldenia.client.runtime.shutdown;

/**
 * Stores a ShutdownCallback with its associated priority.
 */
class ShutdownTask implements ShutdownCallback, Comparable {

    /**
     * The callback which will be executed when this task is run.
     */
    private final ShutdownCallback callback;
    
    /**
     * The priority with which this task should be run relative to other tasks.
     */
    private final ShutdownPriority priority;
    
    /**
     * Creates a new ShutdownTask.
     * 
     * @param callback The callback to run.
     * @param priority The priority with which the task should run.
     */
    private ShutdownTask(ShutdownCallback callback,
             ShutdownPriority priority) {
        
        super();
        this.callback = callback;
        this.priority = priority;        
        
    }

    /**
     * Creates a new ShutdownTask.
     * 
     * @param callback The callback to run.
     * @param priority The priority with which the task should run.
     * @param marker Not used.
     */
    ShutdownTask(ShutdownCallback callback, ShutdownPriority priority,
             ShutdownTaskMarker marker) {
        // The marker is ignored and may be null, as ShutdownManager passes it.
        this(callback, priority);
    }

    /**
     * @see 
     * com.taldenia.client.runtime.shutdown.ShutdownCallback#execute()
     */
    public void execute() {
        callback.execute();
    }
    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object other) {
        
        // Throws ClassCastException if other is not a ShutdownTask, so tasks only compare with
        // tasks.
        ShutdownTask otherTask = (ShutdownTask) other;
        // Tasks are ordered by priority alone. Equal priorities compare as 0, and Collections.sort
        // is stable, so tasks of one priority keep the order they were added in.
        return this.priority.compareTo(otherTask.priority);
        
    }
    
}
