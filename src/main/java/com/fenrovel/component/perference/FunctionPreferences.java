/*
 * Stores one on/off flag per Function constant in the function store, keyed by the constant's name
 * and read as false until set.
 */
package com.fenrovel.component.perference;

import com.fenrovel.util.function.Function;

public class FunctionPreferences extends BasePreferences{

	public static FunctionPreferences getInstance(){
		return BasePreferences.create(FunctionPreferences.class);
	}
	
	public FunctionPreferences() {
		super("function");
	}
	
	public final boolean isFunctionEnabled(Function function){
		return super.getBoolean(function.name(), false);
	}
	
	public final void setFunctionEnabled(Function function , boolean blooean){
		 super.putBoolean(function.name(), blooean);
	}
}
