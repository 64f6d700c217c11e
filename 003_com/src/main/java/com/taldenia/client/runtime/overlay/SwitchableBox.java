package com.taldenia.client.runtime.overlay;

import com.taldenia.client.platform.PlaneArray;
import com.taldenia.client.runtime.dispatch.FlagCodec;
import com.taldenia.client.runtime.dispatch.KeyClassifier;
import com.taldenia.client.runtime.messages.GroupMessage;
import com.taldenia.client.runtime.messages.GroupNoticeMessage;
import com.taldenia.client.runtime.messages.GroupRequestMessage;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.resource.model.Resource;

/**
 * Adds a selected flag to GroupBox, with two more style states: firstSlot when selected alone and
 * secondSlot when both toggled and selected, falling back to GroupBox's choice otherwise. Each
 * real change of the flag reselects the state and tells the host, with a GroupNoticeMessage on
 * selection and a GroupRequestMessage on deselection. Codes 1570 and 1574 load the images of the
 * two slots, and the selected value packs both flags through FlagCodec.
 */
public class SwitchableBox extends GroupBox {
	
	private final MessageHandler host;
	private final StyleState firstSlot = new StyleState(this);
	private final StyleState secondSlot = new StyleState(this);
	
	private boolean selected;
	
	public SwitchableBox(int id, MessageHandler handler, KeyClassifier manager, PlaneArray planes) {
		super(id, planes, manager);
		this.host = handler;
	}
	
	public void onDataChanged(Resource resource, int code) {
		switch (code) {
			case 1570:
				this.handleResource(resource, this.firstSlot);
				break;
			case 1574:
				this.handleResource(resource, this.secondSlot);
				break;
			default:
				super.onDataChanged(resource, code);
		}
		
	}
	
	@Override
	public final void setSelectedValue(int codedValue) {
		// The toggled flag is applied first and the selected flag second, so the final state is
		// chosen from both new values.
		super.setSelectedValue(codedValue);
		boolean secondaryFlag = FlagCodec.decodeSecondary(codedValue);
		if (secondaryFlag != this.isSelected()) {
			this.setSelected(secondaryFlag);
		}
		
	}
	
	public int getSelectedValue() {
		return FlagCodec.encode(this.isToggled(), this.isSelected());
	}
	
	public final void toggle() {
		// Always flips the flag, so every call reaches the host.
		this.setSelected(!this.isSelected());
	}
	
	public final void setSelected(boolean selected) {
		if (this.selected != selected) {
			// Messages go out only on a real change; setting the same value again sends nothing.
			this.selected = selected;
			this.selectState();
			this.notifyHost();
		}
		
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	private void notifyHost() {
		GroupMessage message;
		if (this.selected) {
			message = new GroupNoticeMessage(this);
		} else {
			message = new GroupRequestMessage(this);
		}
		
		this.host.handle(message);
	}
	
	protected StyleState chooseState() {
		// For example, toggled and not selected gives GroupBox's secondary state, and neither flag
		// gives the primary state.
		if (this.isToggled() && this.isSelected()) {
			return this.secondSlot;
		} else {
			return this.isSelected() ? this.firstSlot : super.chooseState();
		}
	}
	
	public final void setFirstValue(int value) {
		this.firstSlot.setPrimaryIndex(value);
		// The current state is reapplied even when this slot is not on show, as in GroupBox's
		// setters.
		this.updateCurrent();
	}
	
	public final int getFirstValue() {
		return this.firstSlot.getPrimaryIndex();
	}
	
	public final void setSecondValue(int value) {
		this.secondSlot.setPrimaryIndex(value);
		this.updateCurrent();
	}
	
	public final int getSecondValue() {
		return this.secondSlot.getPrimaryIndex();
	}
	
	public void setFirstLimit(int maxValue) {
		this.firstSlot.setSecondaryIndex(maxValue);
		this.updateCurrent();
	}
	
	public int getFirstLimit() {
		return this.firstSlot.getSecondaryIndex();
	}
	
	public void setSecondLimit(int maxValue) {
		this.secondSlot.setSecondaryIndex(maxValue);
		this.updateCurrent();
	}
	
	public int getSecondLimit() {
		return this.secondSlot.getSecondaryIndex();
	}
	
	public void setFirstStep(int index) {
		this.firstSlot.setTertiaryIndex(index);
		this.updateCurrent();
	}
	
	public int getFirstStep() {
		return this.firstSlot.getTertiaryIndex();
	}
	
	public void setSecondStep(int index) {
		this.secondSlot.setTertiaryIndex(index);
		this.updateCurrent();
	}
	
	public int getSecondStep() {
		return this.secondSlot.getTertiaryIndex();
	}
	
	public void onRemoved() {
		// GroupBox clears its two states first, then both slots drop their images.
		super.onRemoved();
		this.firstSlot.clearSelection();
		this.secondSlot.clearSelection();
	}
}
