package com.dalronor.uitl;

/**
 * Interface if need callback
 */
public interface EditCancelInterface {
	public void EditChange();
	

}
