package com.DorreVio.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Statistiques pour le jeu
 *
 */
public class Statistic {
	// Statistiques
	protected static Statistic mStats = null;
	// Nombre de vies
	public int mLife = 10;
	// Argent
	public int mMoney = 60;
	// Score
	public int mScore = 0;
	// Carte
	public int mMap = 0;
	// Nombre de Kill
	public long mNbKill = 0;
	// Version
	protected final int mVersion;
	
	/**
	 * Constructeur
	 *
	 */
	public Statistic()
	{
		mVersion = 1;
	}
	
	/**
	 * Accesseur de l'instance
	 * @return Instance de la table de statistique
	 */
	public static Statistic GetInstance()
	{
		if (mStats == null)
			mStats = new Statistic();
		return mStats;
	}
	
	/**
	 * Defini le nombre de vies
	 * @param value int
	 */
	public void SetLife(int value)
	{
		mLife = value;
	}
	
	/**
	 * Renvoi le nombre de vies
	 * @return int
	 */
	public int GetLife()
	{
		return mLife;
	}
	
	/**
	 * Defini l'argent
	 * @param value int
	 */
	public void SetMoney(int value)
	{
		mMoney = value;
	}
	
	/**
	 * Renvoi l'argent
	 * @return int
	 */
	public int GetMoney()
	{
		return mMoney;
	}
	
	/**
	 * Defini le score
	 * @param value int
	 */
	public void SetScore(int value)
	{
		mScore = value;
	}
	
	/**
	 * Renvoi le score
	 * @return int
	 */
	public int GetScore()
	{
		return mScore;
	}
	
	/**
	 * Incremente le nombre de map reussi
	 */
	public void AddFinishMap()
	{
		mMap++;
	}
	
	/**
	 * Renvoi le nombre de map reussi
	 * @return int
	 */
	public int GetMap()
	{
		return mMap;
	}

	/**
	 * Incremente le nombre de kill
	 */
	public void AddKill()
	{
		mNbKill++;
	}
	
	/**
	 * Renvoi le nombre de kill
	 * @return long
	 */
	public long GetNbKill()
	{
		return mNbKill;
	}

	/**
	 * Charge les informations
	 * @param dis
	 * @throws IOException
	 */
	public void Load(DataInputStream dis) throws IOException
	{
		// Version
		dis.readInt();
		try
		{
			mLife = dis.readInt();
			mMoney = dis.readInt();
			mScore = dis.readInt();
			mMap = dis.readInt();
			mNbKill = dis.readLong();
		}
		catch(Exception e)
		{
			mLife = 10;mMoney = 60;mScore = 0;
		}
	}
	
	/**
	 * Sauvegarde les informations
	 * @param dos
	 * @throws IOException
	 */
	public void Save(DataOutputStream dos) throws IOException
	{
		dos.writeInt(mVersion);
		dos.writeInt(mLife);
		dos.writeInt(mMoney);
		dos.writeInt(mScore);
		dos.writeInt(mMap);
		dos.writeLong(mNbKill);
	}
}
