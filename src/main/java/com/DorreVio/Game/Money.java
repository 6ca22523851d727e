package com.DorreVio.Game;

/**
 * Classe permettant de gérer l'argent sur le jeu
 *
 */

public class Money {
	/**
	 * Single instance, created on the first GetInstance call.
	 */
	protected static Money mMoney = null;
	protected int mTotal = 0;

	/**
	 * Fonction statique permettant d'avoir une et une seule instance
	 *
	 */
	public static Money GetInstance() {
		if (mMoney == null)
			mMoney = new Money();
		return mMoney;
	}

	/**
	 * Fonction permettant d'ajouter de l'argent
	 *
	 */
	public void Add(int Money) {
		mTotal += Money;
	}

	/**
	 * Fonction permettant de supprimer de l'argent
	 *
	 */
	public boolean Remove(int Money) {
		// Refuses without change when funds are short, so Remove never takes the total below zero:
		// 30 minus 50 returns false and stays 30.
		if (mTotal < Money)
			return false;
		mTotal -= Money;
		return true;
	}

	/**
	 * Fonction permettant de definir la valeur
	 *
	 */
	public void SetValue(int value) {
		mTotal = value;
	}

	/**
	 * Fonction permettant de recuperer la valeur
	 *
	 */
	public int GetValue() {
		return mTotal;
	}
}
