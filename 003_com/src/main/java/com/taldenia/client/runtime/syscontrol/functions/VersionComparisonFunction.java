/*
 * Tells whether this client's version is at least the version given as a string. Both strings are
 * parsed into seven integers and compared field by field from the left, and the first differing
 * field decides. Equal versions count as at least, and the boolean goes into an IntResult. Any
 * parse failure makes invoke return -1.
 */
package com.taldenia.client.runtime.syscontrol.functions;

import com.taldenia.client.VersionInfo;
import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

public class VersionComparisonFunction extends BaseSysControl
{
    public VersionComparisonFunction()
    {
        super(21, new int[] { 22 });
    }

    public ScriptResult invoke(ObjectRegistry registry, Object args[])
    {
        try
        {
            boolean result = true;
            String argVersion = (String)args[0];
            String ourVersion = VersionInfo.getVersion();

            int[] testVersion = parseVersion(argVersion);
            int[] ourVersionTest = parseVersion(ourVersion);

            for(int i = 0; i < ourVersionTest.length; i++)
            {
                if(ourVersionTest[i] < testVersion[i])
                {
                    result = false;
                    break;
                }
                else if (ourVersionTest[i] > testVersion[i])
                {
                    result = true;
                    break;
                }
            }

            return new IntResult(result);
        }
        catch(Throwable t)
        {
            return new IntResult(-1);
        }
    }

    private int[] parseVersion(String version)
    {
        int separatorCount = 7;
        int[] resultVersion = new int[separatorCount];
        String[] separators = new String[]{".",".",".","(Custom ",".",".",")"};
        String currentSep = "";
        String previousSep = "";
        int previousIdx = 0;
        int currentIdx = 0;

        for(int i = 0; i < separators.length; i++)
        {
            if (i > 0)
                previousSep = separators[i-1];
            currentSep = separators[i];
            previousIdx = version.indexOf(previousSep, currentIdx);
            previousIdx += previousSep.length();
            currentIdx = version.indexOf(currentSep, previousIdx);
            // A missing separator makes indexOf return -1 and substring throw, and a field with
            // spaces fails Integer.valueOf.
            resultVersion[i] = Integer.valueOf((version.substring(previousIdx, currentIdx))).intValue();
        }

        return resultVersion;
    }

}
