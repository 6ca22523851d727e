package com.DorreVio.Config;

/**
 * Classe de score
 */
public class HighScore {
	// Identifiant du joueur
	protected int mId;
	// Nom
	protected String mName;
	protected String mMac;
	protected int mLvl;
	protected int mMap;
	// Score
	protected int mScore;
	
	/**
	 * Constructeur
	 * @param id Identifiant
	 * @param name Nom du joueur
	 * @param mac Adresse MAC
	 * @param lvl Niveau de difficulté
	 * @param map Carte
	 * @param score Score atteint 
	 */
	public HighScore(int id, String name, String mac, int lvl, int map, int score) {
		mId = id;
		mName = name;
		mMac = mac;
		mLvl = lvl;
		mMap = map;
		mScore = score;
	}
	
	/**
	 * Effectue une mise à jour
	 * @param name Nom du joueur
	 * @param lvl Niveau de difficulté
	 * @param score Score atteint 
	 */
	public void Update(String name, int lvl, int score) {
		mScore = score;
		mLvl = lvl;
		mName = name;
	}
	
	/**
	 * Renvoi le nom
	 * @return String
	 */
	public String GetName() {
		return mName;
	}

	/**
	 * Renvoi l'adresse MAC
	 * @return String
	 */
	public String GetMac() {
		return mMac;
	}
	
	/**
	 * Renvoi le niveau de difficulté
	 * @return int
	 */
	public int GetLevel() {
		return mLvl;
	}
	
	/**
	 * Renvoi la carte
	 * @return int
	 */
	public int GetMap() {
		return mMap;
	}

	/**
	 * Renvoi l'identifiant
	 * @return int
	 */
	public int GetId() {
		return mId;
	}

	/**
	 * Renvoi le score
	 * @return int
	 */
	public int GetScore() {
		return mScore;
	}
	
}
