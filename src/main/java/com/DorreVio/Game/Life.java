package com.DorreVio.Game;

/**
 * Process-wide life counter reached through GetInstance. Add and SetValue accept any int, and
 * nothing bounds the total.
 */
public class Life {
	
	protected int mTotal = 0;
	protected static Life mLife = null;
	
 	/* ******************************************
	 * GetInstance
	 * ****************************************** */
	public static Life GetInstance() {
 		if( mLife == null)
 			mLife = new Life();
		return mLife;
	}	
	
	public void Add(int Value) {
		mTotal = mTotal + Value;
	}
	
	public void Remove() {
 		// Takes exactly one life per call, and the total can drop below zero.
 		mTotal--;
	}

	public void SetValue(int Value) {
 		mTotal = Value;
	}

	public int GetValue() {
		return mTotal;
	}
}
