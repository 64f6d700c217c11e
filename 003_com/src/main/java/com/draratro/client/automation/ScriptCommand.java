/*
 * Runs one scripted automation step. configure reads a name and a value, and execute matches the
 * name case-insensitively against a fixed chain to act on the Automation singleton, the focused
 * media player or the player registers. Names that match nothing do nothing. The values for sleep,
 * key, jump_title and save_psr are turned into numbers through Automation.toStateId rather than
 * parsed directly.
 */
package com.draratro.client.automation;

import com.taldenia.client.bluray.media.BluRayMediaPlayer;
import com.taldenia.client.runtime.syscontrol.functions.Log;
import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;
import com.draratro.client.xml.ConfigSource;

public class ScriptCommand implements Configurable
{
    /**
     * Both fields stay null until configure runs, and execute calls equalsIgnoreCase on
     * commandName, so configure must come first.
     */
    String commandName;
    String commandValue;
    
    
    public void execute()
    {
	Log.logDefault("Executing command: " +  commandName + " with value " + commandValue);
	
	if (commandName.equalsIgnoreCase("sleep")) {
	    try {
		// An interruption is only logged, so the step simply ends early.
		Thread.sleep( Automation.getInstance().toStateId(commandValue)  );
	    }catch(InterruptedException ie){
		Log.logDefault(ie.getMessage());
	    }
	}else
	if (commandName.equalsIgnoreCase("key")) {
	    // Key names that are absent from the key map are ignored without any message.
	    if (Automation.getInstance().getKeyMap().containsKey(commandValue)) {
		int keyId = Automation.getInstance().toStateId(commandValue);
		Automation.getInstance().getVideoSource().dispatchKey(keyId, false);
	    }
		
	}else
	if (commandName.equalsIgnoreCase("play"))  {
	    BluRayMediaPlayer mp = (BluRayMediaPlayer)Automation.getInstance().getPlayer().getFocus().getPlayer();
	    if (mp != null) {
		// The value is parsed as a float rate, so a malformed value throws NumberFormatException
		// out of execute.
		mp.setRate( Float.parseFloat(commandValue) );		
	    }
	}else
	if (commandName.equalsIgnoreCase("jump_title"))
	{
	  
	    PlayerRegisters.selectService( Automation.getInstance().toStateId(commandValue) );
	}else
	if (commandName.equalsIgnoreCase("delete")) {
	    // Only the literal value "ada", in any case, triggers deletion; any other value is
	    // ignored.
	    if (commandValue.equalsIgnoreCase("ada")) {
		Automation.getInstance().deletePersistentStore();
	    }
	}else
	if (commandName.equalsIgnoreCase("save_state")) {
	    Automation.getInstance().saveState();
        }else
	if (commandName.equalsIgnoreCase("save_psr")) {
	    int value = Automation.getInstance().toStateId(commandValue);
	    Automation.getInstance().logValue(commandValue, value);
        }else
	if (commandName.equalsIgnoreCase("print")) {
	    Automation.getInstance().appendOutput(commandValue);	    
	}else
	if (commandName.equalsIgnoreCase("print_subs_flag")){
	    Automation.getInstance().appendOutput(  String.valueOf(PlayerRegisters.isPsr2HighBitSet()));
	}else
	if (commandName.equalsIgnoreCase("print_subs_lang") ) {
	    int value= PlayerRegisters.getPsr2LowBits();
	    Automation.getInstance().appendOutput("subtitle index: " + value);
	}else
	if (commandName.equalsIgnoreCase("print_audio_lang")) {
	    int value= PlayerRegisters.getPsr( 1 );
	    Automation.getInstance().appendOutput("audio stream index: " + value);
	}else
	if (commandName.equalsIgnoreCase("print_uo_mask")){
	    
	}else
	if (commandName.equalsIgnoreCase("print_orgid")){
	    Automation.getInstance().appendOutput(PlayerRegisters.getDiscId());
	} else if (commandName.equalsIgnoreCase("print_appid")) {
	    Automation.getInstance().appendOutput(PlayerRegisters.getDiscTitle());
	} else if (commandName.equalsIgnoreCase("print_discid")) {
	    Automation.getInstance().appendOutput(PlayerRegisters.getPersistentSubpath());
	} else
	if (commandName.equalsIgnoreCase("save_screenshot"))
	{
	   Automation.getInstance().uploadScreenshot( commandValue );
	}else
	if (commandName.equalsIgnoreCase("chapter_skip")) {
	     BluRayMediaPlayer mp = (BluRayMediaPlayer)Automation.getInstance().getPlayer().getFocus().getPlayer();
	     if (mp != null)
		 mp.skipToNextMark();
	}else
	if (commandName.equalsIgnoreCase("chapter_skip_to_end")) {
	     BluRayMediaPlayer mp = (BluRayMediaPlayer)Automation.getInstance().getPlayer().getFocus().getPlayer();	    
	    // The mark number is parsed before the null check, so a bad number throws even when no
	    // player has focus.
	    int value = Integer.parseInt(commandValue);
	    if (mp != null)
		mp.skipToMark(value);
	}

    }
    
    /**
     * Reads the "name" and "value" entries as they are, with no defaults applied.
     */
    public void configure(ConfigSource config)
    {
	commandName = config.getValue("name");
	commandValue = config.getValue("value");	
    }
}
