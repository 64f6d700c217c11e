/*
 * Maps model names and player register state to Blu-ray UHD dynamic range and colour space
 * properties. Lookups compare names case-insensitively against HDR, SDR and SDR_2020 and return
 * null for any other name; HDR output state is read from player status register 26 through
 * RegisterAccess.
 */
package com.taldenia.client.platform.uhd;

import com.taldenia.client.runtime.syscontrol.functions.PlayerRegisters;

import org.bluray.system.RegisterAccess;
import org.blurayx.uhd.ui.ColorSpaceProperty;
import org.blurayx.uhd.ui.DynamicRangeProperty;

public class DynamicRangeSelector
{
	public static final DynamicRangeProperty sdr = DynamicRangeProperty.SDR;
	public static final DynamicRangeProperty defaultDynamicRange = DynamicRangeProperty.SDR;
	public static ColorSpaceProperty colorSpace;;
	public static ColorSpaceProperty defaultColorSpace;
	
	static {
		if (!PlayerRegisters.isPlayerReady()) {
			DynamicRangeSelector.colorSpace = ColorSpaceProperty.BT709;
			DynamicRangeSelector.defaultColorSpace = ColorSpaceProperty.BT709;
		}
	}
	
	public static DynamicRangeProperty dynamicRangeFor(final String model)
	{
		// When the player is ready and HDR output is off, SDR is returned before model is looked
		// at, so even a null model gives SDR; otherwise a null model throws NullPointerException.
		if (PlayerRegisters.isPlayerReady() && !isHdrOutputEnabled())
			return DynamicRangeProperty.SDR;

		if (model.equalsIgnoreCase("HDR"))
			return DynamicRangeProperty.BDMV_HDR;
		if (model.equalsIgnoreCase("SDR"))
			return DynamicRangeProperty.SDR;
		if (model.equalsIgnoreCase("SDR_2020"))
			return DynamicRangeProperty.SDR;
		return null;
	}
	
	public static ColorSpaceProperty colorSpaceFor(final String model)
	{
		if (model.equalsIgnoreCase("HDR"))
			return ColorSpaceProperty.BT2020;
		if (model.equalsIgnoreCase("SDR"))
			return ColorSpaceProperty.BT709;
		if (model.equalsIgnoreCase("SDR_2020"))
			return ColorSpaceProperty.BT2020;
		return null;
	}
	
	/**
	 * Returns <code>preference</code> when the player supports HDR, and
	 * {@link DynamicRangeProperty#SDR} otherwise.
	 * 
	 * @param preference - the preferred dynamic range
	 */
	public static DynamicRangeProperty adjustDynamicRange(final DynamicRangeProperty preference)
	{
		// The choice rests only on isDynamicRangeConversionEnabled; isHdrOutputEnabled is not
		// consulted here.
		if (PlayerRegisters.isDynamicRangeConversionEnabled()) {
			return preference;
		}
		return DynamicRangeProperty.SDR;
	}
	
        // Bit 1 of PSR 26 tells whether HDR output is enabled
        public static boolean isHdrOutputEnabled() {
            int psr26 = RegisterAccess.getInstance().getPSR(26);
            
            // For example, 6 (binary 110) shifts to 3 and masks to 1, giving true, while 5 (binary
            // 101) shifts to 2 and masks to 0, giving false.
            return ((psr26 >> 1) & 0x1) == 1;
            
        }
}
