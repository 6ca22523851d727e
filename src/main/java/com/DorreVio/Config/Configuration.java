package com.DorreVio.Config;

import android.content.Context;

import com.DorreVio.DorreVio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Gestion de la configuration
 */
public class Configuration {
	
	private static Configuration _Configuration = null;
	
	protected static boolean mIsDemo = false;
	
	/**
	 * Accesseur de l'instance de la configuration
	 * @return Instance de la configuration
	 */
	public static Configuration GetInstance()
	{
		if (_Configuration == null)
			_Configuration = new Configuration();
		return _Configuration;
	}

	/**
	 * Détermine si on est en version demo
	 * @return boolean
	 */
	public static boolean IsDemo() {
		return mIsDemo;
	}
	
	/**
	 * Passe en version demo
	 */
	public static void SetDemo() {
		mIsDemo = true;
	}
	
	/**
	 * Possibilités de lieu où l'on va jouer
	 */
	public enum Mode {
		menu(0),
		map(1),
		campagn(2);
	
		
		private int mID;

		Mode(int id) {
			mID = id;
		}
	    public int getTypeID() {
	        return mID;
	    }
	    public static Mode getType(int typeID) {
	        for (Mode c : values()) {
	            if (c.getTypeID() == typeID)
	                return c;
	        }
	        return menu;
	    }
	}
	
	// Nom du fichier de sauvegarde
	private final String mSaveFile = "DorreVio.sv0";
	// Nom du fichier de config
	private final String mConfigFile = "SP2_Configuration.cfg";
	// Version de la config
	private final int mVersion = 2;

	// Activation ou pas du son
	private boolean mSound = false;
	// Lieu où on était
	private Mode mMode = Mode.menu;
	// Nom de l'utilisateur
	private String mUser = "";
	// Meilleurs scores
	private ArrayList<HighScore> mListHighScores = new ArrayList<HighScore>();
	// Niveau de difficulté selectionné
	private int mDifficulty = 50;
	// Coef Difficulté
	private float mfDifficulty = 1f;

	/**
	 * Constructeur
	 */
	public Configuration() {
		// On reprend la configuration de la version Lite si elle existe
		try 
		{ 
			// On charge le fichier de configuration
			String text = "/data/data/com.SpaceDefense2Lite/files/" + mConfigFile; 
			FileInputStream fis = new FileInputStream(text);
			DataInputStream dis = new DataInputStream(fis);
			
			Load(dis);
			
			// On ferme le fichier
			dis.close();
			fis.close();
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace(); 
		} 
		
		// On charge le fichier de configuration
		try 
		{ 
			FileInputStream fis = DorreVio.GetCurrent().openFileInput(mConfigFile);
			DataInputStream dis = new DataInputStream(fis);
			// On charge le fichier de config
			Load(dis);
			// On ferme le fichier
			dis.close();
			fis.close();
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
		} 
	}
	
	/**
	 * Renvoi le nom du fichier de sauvegarde
	 * @return String
	 */
	public String GetSaveName() {
		return mSaveFile;
	}
	
	/**
	 * Renvoi la taille des carractères
	 * @return int
	 */
	public int GetSizePrint() {
		int minsize = DorreVio.GetDensity() / 10;
		return (minsize - 4);
	}
	
	/**
	 * Détermine si on a le son
	 * @return boolean
	 */
	public boolean GetSound() {
		return mSound; 
	}
	
	/**
	 * Defini si on a le son
	 * @param sound boolean
	 */
	public void SetSound(boolean sound) {
		mSound = sound;
	}

	/**
	 * Renvoi le mode dans lequel on est
	 * @return Mode
	 */
	public Mode GetMode() {
		return mMode;
	}

	/**
	 * Defini le mode de la configuration
	 * @param mode Mode
	 */
	public void SetMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * Renvoi le nom de l'utilisateur
	 * @return String
	 */
	public String GetUserName() {
		return mUser;
	}

	/**
	 * Defini le nom de l'utilisateur
	 * @param name String
	 */
	public void SetUserName(String name) {
		mUser = name;
	}

	/**
	 * Renvoi les meilleures scores
	 * @return ArrayList<HighScore>
	 */
	public ArrayList<HighScore> GetListHighScores() {
		return mListHighScores;
	}
	
	/**
	 * Defini le niveau de difficulte
	 * @param iDifficulty int
	 */
	public void SetDifficulty(int iDifficulty) {
		mDifficulty = iDifficulty;
		mfDifficulty = 0.5f + mDifficulty / 100f;
	}
	
	/**
	 * Renvoi le niveu de difficulté
	 * @return int
	 */
	public int GetDifficulty() {
		return mDifficulty;
	}
	
	/**
	 * Renvoi le facteur de difficulté
	 * @return float
	 */
	public float GetFloatDifficulty() {
		return mfDifficulty;
	}
	
	/**
	 * Chargement
	 * @param dis Support de sauvegarde
	 * @throws Exception Erreur de chargement
	 */
	public void Load(DataInputStream dis) throws Exception
	{
		int CurrentVersion = dis.readInt();
		mSound = dis.readBoolean();
		mMode = Mode.getType(dis.readInt());
		
		int IdMap = dis.readInt();
		Maps.GetInstance().SetNbMap(IdMap);
		
		mUser = dis.readUTF();
		// On supprime les high scores de la liste
		mListHighScores.clear();
		// On charge les scores
		int nb = dis.readInt();
		for (int i = 0; i < nb; i++)
		{
			String name = dis.readUTF();
			String mac = dis.readUTF();
			int lvl = dis.readInt();
			int map = dis.readInt();
			int score = dis.readInt();
			// On crée le HighScore
			mListHighScores.add(new HighScore(0, name, mac, lvl, map, score));
		}
		// On charge la difficulté à partir de la version 2
		if (CurrentVersion >= 2) SetDifficulty(dis.readInt());
		// On charge les débloquages
		Purchase.GetInstance().Load(dis);
		// On charge les statistiques
		Statistic.GetInstance().Load(dis);
		
	}
	
	/**
	 * Sauvegarde
	 */
	public void Save()
	{
		{
			try
			{
				// On ouvre le fichier de sauvegarde
				FileOutputStream fos = DorreVio.GetCurrent().openFileOutput(mConfigFile, Context.MODE_PRIVATE);
				DataOutputStream dos = new DataOutputStream(fos);
				
				// On sauvegarde la version
				dos.writeInt(mVersion);
				// On sauvegarde si le son est activé
				dos.writeBoolean(mSound);
				// On sauvegarde le dernier mode
				dos.writeInt(mMode.getTypeID());
				
				// On sauvegarde le nombre de map
				dos.writeInt(Maps.GetInstance().GetNbMap());
				
				// On sauvegarde le nom de l'utilisateur
				dos.writeUTF(mUser);
				// On sauvegarde les scores
				dos.writeInt(mListHighScores.size());
				for (int i = 0; i < mListHighScores.size(); i++)
				{
					dos.writeUTF(mListHighScores.get(i).GetName());
					dos.writeUTF(mListHighScores.get(i).GetMac());
					dos.writeInt(mListHighScores.get(i).GetLevel());
					dos.writeInt(mListHighScores.get(i).GetMap());
					dos.writeInt(mListHighScores.get(i).GetScore());
				}
				// On sauvegarde le niveau de difficulté
				dos.writeInt(mDifficulty);
				// On sauvegarde les débloquages
				Purchase.GetInstance().Save(dos);
				// On sauvegarde les statistiques
				Statistic.GetInstance().Save(dos);
				
				// On ferme
				dos.close();
				fos.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
