package com.taldenia.client.runtime.shutdown;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents the priority of a task submitted to a shutdown manager.
 */
public final class ShutdownPriority implements Comparable {

    /**
     * Collection of all ShutdownPriority objects created.
     */
    private static final Collection allPriorities = new ArrayList();
    
    /**
     * CRITICAL tasks are run by the critical shutdown, separately from
     * tasks of all other priorities.
     */
    public static final ShutdownPriority CRITICAL = 
        createPriority(0);
    
    /**
     * HIGH priority tasks will be run before NORMAL and LOW tasks.
     */
    public static final ShutdownPriority HIGH = createPriority(1);
    
    /**
     * NORMAL priority tasks will be run after HIGH and before LOW tasks.
     */
    public static final ShutdownPriority NORMAL = createPriority(2);
    
    /**
     * LOW priority tasks will be run after HIGH and NORMAL tasks.
     */
    public static final ShutdownPriority LOW = createPriority(3);
    
    /**
     * The numeric value of this priority relative to other priorities.
     */
    private final int value;
    
    /**
     * Creates a new ShutdownPriority with the specified numeric value.
     * This priority will be added to the list of all priorities.
     * 
     * @param value The desired numerical value of the priority.
     * @return The created priority.
     */
    private static ShutdownPriority createPriority(final int value) {
        
        final ShutdownPriority result = 
            new ShutdownPriority(value);
        // allPriorities is declared above the constants, so it already exists when their
        // initializers call createPriority.
        allPriorities.add(result);
        return result;
        
    }
    
    /**
     * Creates a new ShutdownPriority with the specified numeric value.
     * 
     * @param value The desired numerical value of the priority.
     */
    private ShutdownPriority(final int value) {
        super();
        this.value = value;
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(final Object other) {
        
        if (!(other instanceof ShutdownPriority)) {
            throw new IllegalArgumentException(
                "ShutdownPriority cannot be compared to " +
                other.getClass().getName());
        }
        
        final ShutdownPriority otherPriority = (ShutdownPriority) other;
        // Lower values sort first: HIGH against LOW gives 1 - 3 = -2. Values stay between 0 and 3,
        // so the subtraction cannot overflow.
        return this.value - otherPriority.value;
        
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "ShutdownPriority[" + value + "]";
    }
    
}
