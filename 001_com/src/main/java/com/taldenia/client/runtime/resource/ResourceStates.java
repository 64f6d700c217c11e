/*
 * Classifies integer load-state codes: isPending is true only for 3, 7, 32, 33 and 65, and
 * isActive is false only for 3, 64 and 65, so unknown codes count as active but not pending.
 */
package com.taldenia.client.runtime.resource;

public class ResourceStates
{

    public ResourceStates()
    {
    }

    public static boolean isPending(int loadState)
    {
        switch(loadState)
        {
        case 3:
        case 7:
        case 32:
        case 33:
        case 65:
            return true;

        default:
            return false;
        }
    }

    public static boolean isActive(int state)
    {
        switch(state)
        {
        case 3:
        case 64:
        case 65:
            return false;
        }
        return true;
    }
}
