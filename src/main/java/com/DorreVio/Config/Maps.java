/*
 * Holds the 18 by 14 grid of cell codes for the current map, fills it from built-in tables, from a
 * stream or from a random path generator, and renders it into one cached bitmap that doDraw paints
 * with a scroll offset. GetInstance hands out one shared instance. The constructor sizes tiles
 * from the screen, and InitMaps loads the tile images; ClearAll releases them, and Load or
 * CreateBitmap reload them when needed. The selected map is an index into two parallel arrays of
 * names and codes, and GetMap turns the code's range into the tutorial, a normal table, an ore
 * table or a generator. Loaders write _Matrix and then call CreateBitmap; Random and RandomOre
 * only fill the matrix and leave that call to their caller.
 */
package com.DorreVio.Config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;

import com.DorreVio.R;
import com.DorreVio.DorreVio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * _Matrix is indexed [x][y], with x in 0..17 and y in 0..13, while the static tables below are
 * written row by row as [y][x], so every copy from a table transposes it.
 */
public class Maps 
{
	//Taille de la matrice
	public final int sizeX = 18;
	/**
	 * Grid size in tiles. The bounds checks and layout tables below use the literals 17 and 13
	 * directly, so changing these alone is not enough.
	 */
	public final int sizeY = 14;
		
	//Matrice de passage
	private int _Matrix[][] = null;
	
	//Taille des tile
	protected int _SizeCase = 10;
	
	//Si la map est plus grande que l'ecran
	private int _Width = 0;
	/**
	 * _Width and _Height are how far, in pixels, the full map reaches beyond the display, which is
	 * the scroll range; they are negative when the map is smaller than the screen.
	 */
	private int _Height = 0;
	
	/**
	 * Allocated once, by CreateBitmap or Load, at the tile size in effect at that moment, then
	 * redrawn in place by each CreateBitmap until ClearAll recycles it.
	 */
	private Bitmap _CurrentMap = null;
	/**
	 * Shared by DrawCase, which switches it between fill and stroke on every call.
	 */
	private Paint mPaint = null;
	
	//Image des astéroides
	private Bitmap _Asteroid[] = null;
	/**
	 * Path tile images for path bits 1, 2 and 4, at indexes 0, 1 and 2.
	 */
	private Bitmap _Passage[] = null;
	/**
	 * Drawable resource ids rather than bitmaps; CreateBitmap decodes the one picked by the 91..98
	 * code in cell [0][0].
	 */
	private int _Space[] = null;
	
	/**
	 * Overlay for maps not available in demo mode; decoded on first need and kept until ClearAll.
	 */
	private Bitmap mFullVersion = null;
	
	private static Maps _Map = null;
	
	/**
	 * Parallel to mMapInt: the same index gives a map's display name and its code, and mNbMap
	 * holds that index.
	 */
	private final String mMapName[] = {
			"Tutorial", "Spiral", "Cristal", "Rycel", "litter", "Mittics", "Plusyx", "Douline", "Snaks", "Hoax", "Jock", "random - 1e", "random - 2e",
			"Ore - Cork", "Ore - Soup", "Ore - Infy", "Ore - Twopath", "Ore - random - 1e",
	};
	/**
	 * Codes below 10 select the tutorial, 10 to 99 the normal tables and the two random maps, and
	 * 100 to 199 the ore tables and the random ore map; GetMap relies on these ranges and on this
	 * order to compute table indexes.
	 */
	private final int mMapInt[] = {0,10,11,12,13,14,30,31,32,50,51,98,99,110,111,112,130,188};
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static Maps GetInstance()
	{
		if(_Map == null)
			_Map = new Maps();
		
		return _Map;
	}
	
	public Maps()
	{
		// Needs the current DorreVio activity to exist, because the tile size comes from its
		// display and InitMaps reads resources through it.
		DorreVio game = DorreVio.GetCurrent();
		Display display = game.getWindowManager().getDefaultDisplay(); 
		
		int density = DorreVio.GetDensity();
        // The tile size is a fixed fraction of screen height by density band. For example, a
        // 480-pixel-high screen at density 240 gives 480 / 7 = 68-pixel tiles.
        if(density <= 120)
        	_SizeCase = display.getHeight() / 5;
        else if(density <=  160)
        	_SizeCase = display.getHeight() / 6;
        else
        	_SizeCase = display.getHeight() / 7;
        
        // With 68-pixel tiles the map is 18 * 68 = 1224 pixels wide, so an 800-pixel-wide screen
        // leaves 424 pixels to scroll; the height gives 14 * 68 - 480 = 472.
        _Width = (_SizeCase * sizeX) - display.getWidth();
        _Height = (_SizeCase * sizeY) - display.getHeight();
		
		//Coordonnees sur la matrice
		_Matrix = new int[sizeX][sizeY];
		
		mPaint = new Paint();
		
		// Index 0, the tutorial, is selected until SetNbMap or the next/previous calls change it.
		mNbMap = 0;
		
		// Must run after _SizeCase is set, since every tile image is scaled to GetSizeCase().
		InitMaps();
	}
	
	/**
	 * Decodes the three asteroid and three path drawables and scales each to one tile. It runs
	 * again after ClearAll, which is how Load and CreateBitmap restore the images.
	 */
	protected void InitMaps()
	{
		DorreVio game = DorreVio.GetCurrent();
		Context context = game.getApplicationContext();
		
		_Asteroid = new Bitmap[3];
		Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_asteroid1);
		_Asteroid[0] = Bitmap.createScaledBitmap(temp, GetSizeCase(), GetSizeCase(), true);
		// createScaledBitmap can return its source when no scaling is needed, so the source is
		// recycled only when it is a different object.
		if (temp != _Asteroid[0]) temp.recycle();
		temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_asteroid2);
		_Asteroid[1] = Bitmap.createScaledBitmap(temp, GetSizeCase(), GetSizeCase(), true);
		if (temp != _Asteroid[1]) temp.recycle();
		temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_asteroid3);
		_Asteroid[2] = Bitmap.createScaledBitmap(temp, GetSizeCase(), GetSizeCase(), true);
		if (temp != _Asteroid[2]) temp.recycle();
		
		_Passage = new Bitmap[3];
		
		temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_enemypath0);
		_Passage[0] = Bitmap.createScaledBitmap(temp, GetSizeCase(), GetSizeCase(), true);
		if (temp != _Passage[0]) temp.recycle();
		temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_enemypath1);
		_Passage[1] = Bitmap.createScaledBitmap(temp, GetSizeCase(), GetSizeCase(), true);
		if (temp != _Passage[1]) temp.recycle();
		temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_enemypath2);
		_Passage[2] = Bitmap.createScaledBitmap(temp, GetSizeCase(), GetSizeCase(), true);
		if (temp != _Passage[2]) temp.recycle();

		// Indexes 0..7 here line up with background codes 91..98 through CreateBitmap's
		// subtraction of 91.
		_Space = new int[8];
		_Space[0] = R.drawable.space1;
		_Space[1] = R.drawable.space2;
		_Space[2] = R.drawable.space3;
		_Space[3] = R.drawable.space4;
		_Space[4] = R.drawable.space5;
		_Space[5] = R.drawable.space6;
		_Space[6] = R.drawable.space7;
		_Space[7] = R.drawable.space8;
	}
	
	/**
	 * _Asteroid being null marks the images as already released, so a second call returns at once;
	 * afterwards Load and CreateBitmap reload them through InitMaps.
	 */
	public void ClearAll()
	{
		//Deja libere
		if(_Asteroid == null)
			return;

		if(_CurrentMap != null)
		{
			_CurrentMap.recycle();
			// Nulling it makes the next CreateBitmap or Load allocate a fresh bitmap.
			_CurrentMap = null;
		}
		
		for(int i = 0; i < _Asteroid.length; i++)
			_Asteroid[i].recycle();
		_Asteroid = null;
		
		for(int i = 0; i < _Passage.length; i++)
			_Passage[i].recycle();
		_Passage = null;
		
		// Only resource ids, so there is nothing to recycle; InitMaps fills the array again.
		_Space = null;
		
		if(mFullVersion != null)
		{
			mFullVersion.recycle();
			// CreateBitmap decodes the overlay again the next time an unavailable map is drawn.
			mFullVersion = null;
		}
		
		//Forcer le gc
		Runtime.getRuntime().gc();
	}
	
	//Taille d'une tile
	public int GetSizeCase()
	{
		// Returns 10 while GetMap(true) is loading a preview, and the screen-based size otherwise.
		return _SizeCase;
	}
	
	public int GetWidth()
	{
		return _Width; 
	}
	
	public int GetHeight()
	{
		return _Height; 
	}
	
	//Renvoie la matrice de passage
	public int[][] GetMatrix()
	{
		// Returns the live array, so a caller that edits it must call CreateBitmap before the
		// change shows.
		return _Matrix;
	}
	
	/**
	 *  Permet de sauvegarder la matrice de passage
	 */
	public void Save(DataOutputStream out) throws IOException
	{
		/*
		 * 0 : case libre
		 * 9 : case vide
		 * 1, 2, 4 : chemins des enemies (peuvent se combiner, ex. 3 = 1 + 2)
		 * 10, 11 : astéroides
		 * 21, 22, 24 : entrées des chemins (20 + chemin)
		 * 91 -> 98 (case [0][0]) : fond d'espace
		 */

		for(int i = 0; i < sizeY; i++)
			for(int j = 0; j < sizeX; j++)
				out.writeInt(_Matrix[j][i]);
	}
	
	/**
	 *  Permet de charger la matrice de passage
	 */
	public void Load(DataInputStream in)
	{		
		// Allocated here as well as in CreateBitmap, so a map loaded straight after ClearAll still
		// has a target bitmap.
		if(_CurrentMap == null)
			_CurrentMap = Bitmap.createBitmap(GetSizeCase() * sizeX, GetSizeCase() * sizeY, Bitmap.Config.RGB_565);
			
		if(_Asteroid == null)
			InitMaps();

		try {
			// Reads 252 ints with y outer and x inner, the same order Save writes them, so each
			// cell gets back its saved value.
			for(int i = 0; i < sizeY; i++)
				for(int j = 0; j < sizeX; j++)
					_Matrix[j][i] = in.readInt();
			
			// Rendering happens only once the whole grid has been read.
			CreateBitmap();
			
		} catch (IOException e) {
			// On a read error the stack trace is printed and CreateBitmap is skipped; the grid
			// keeps the rows read so far and its old values for the rest.
			e.printStackTrace();
		}
	}

	/**
	 * Draws a free cell as a translucent grey square with a dark blue outline, using two passes
	 * with the same paint.
	 */
	protected void DrawCase(Canvas canvas, int PosX, int PosY)
	{
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x33888888);
		canvas.drawRect(PosX, PosY, PosX + GetSizeCase(), PosY + GetSizeCase(), mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFF000099);		
		canvas.drawRect(PosX, PosY, PosX + GetSizeCase(), PosY + GetSizeCase(), mPaint);
	}
	
	/**
	 *  Créer une map aléatoire
	 */
	public void Random(int nbAsteroid, int Enter, int Path)
	{
		// Grows Enter paths from random border entries. Each path winds until it is at least Path
		// cells long and then runs straight to the border. Path number nbChemin is stored as entry
		// code 20 + nbChemin and ORed into every cell of its path, so with two paths, bits 1 and 2
		// mark them and 3 marks a cell they share.
		for(int i = 0; i < sizeY; i++)
			for(int j = 0; j < sizeX; j++)
				_Matrix[j][i] = 0;
						
		for(int nbChemin = 1; nbChemin <= Enter; nbChemin++)
		{	
			// Side 0 is the left edge heading right, 1 the right edge heading left, 2 the top
			// heading down and 3 the bottom heading up. Direction codes are 0 right, 1 down, 2
			// left and 3 up throughout.
			int cote = (int) (Math.random() * 4);
			int dir;
			int X,Y;
			if(cote < 2) //bord gauche ou droit
			{
				// Gives X = 0 for side 0 and X = 17 for side 1.
				X = (cote * 17);
				if(cote == 0)
					dir = 0;
				else
					dir = 2;
				// Y stays in 1..12, so an entry is never a corner; for example, side 1 with Y = 5
				// gives entry (17, 5) heading left.
				Y = (int) (Math.random() * 12) + 1;
			}
			else
			{
				// X stays in 1..16 for the same reason.
				X = (int) (Math.random() * 16) + 1;
				if(cote == 2)
					dir = 1;
				else
					dir = 3;
				Y = (cote - 2) * 13;
			}
			
			// A value below 20 means no entry is there yet; otherwise the else branch retries the
			// same path number on a new side.
			if(_Matrix[X][Y] < 20)
			{
				// Path 2, for example, writes entry code 22.
				_Matrix[X][Y] = 20 + nbChemin;
			
				//On avance d'une case vers l'interieur de la map
				if(X == 0)
					X++;
				else if(X == 17)
					X--;
				
				if(Y == 0)
					Y++;
				else if(Y == 13)
					Y--;

				// The first interior cell joins the path; lengthpath starts at 2, counting the
				// entry and this cell.
				_Matrix[X][Y] |= nbChemin;
			
				int lengthpath = 2;
				int error = 0;
				// Runs while the head is on an interior cell (X 1..16, Y 1..12); only the straight
				// phase below can step onto the border and end it.
				while((X > 0 && X < 17 && Y > 0 && Y < 13))
				{
					boolean cancel = false;
					//Trop d'echecs : on recommence la generation
					if(error > 300)
					{
						// Restarts from an empty grid, dropping earlier paths too; the return ends
						// this call after the nested call has built the whole map.
						this.Random(nbAsteroid, Enter, Path);
						return;
					}
					if(lengthpath < Path)
					{
						int add = 0;
						//On regarde si on change ou pas de direction
						int nX = X;
						int nY = Y;
						// Looks one cell ahead in the current direction.
						switch(dir)
						{
						case 0: nX++; break; //droite
						case 1: nY++; break; //en bas
						case 2: nX--; break; //à gauche
						case 3: nY--; break; //en haut
						}
						
						// When the cell ahead is already on this path, rand 1 forces straight on,
						// so the path crosses itself instead of turning beside itself.
						int rand;
						//Si la case devant fait deja partie du chemin, on continue tout droit
						if((_Matrix[nX][nY] & nbChemin) == nbChemin)
							rand = 1;
						else
							rand = (int) (Math.random() * 3);
						
						nX = X;
						nY = Y;
						// rand 0, 1 or 2 gives a turn one way, straight on, or a turn the other
						// way. For example, dir 0 with rand 0 gives -1, which wraps to 3 (up), and
						// dir 3 with rand 2 gives 4, which wraps to 0 (right).
						int newDir = dir - 1 + rand;
						if(newDir < 0)
							newDir = 3;
						else if(newDir > 3)
							newDir = 0;
						
						switch(newDir)
						{
						case 0: nX++; break; //droite
						case 1: nY++; break; //en bas
						case 2: nX--; break; //à gauche
						case 3: nY--; break; //en haut
						}
						// Stepping onto a border row or column is refused while the path is still
						// growing.
						if(nX != 0 && nX != 17 && nY != 0 && nY != 13)
						{
							// At a crossing the head jumps one more cell over its own path, must
							// land off the border on a cell not yet in this path, and counts 2
							// cells. For example, heading right from (5,6) with (6,6) taken, it
							// lands on (7,6).
							if((_Matrix[nX][nY] & nbChemin) == nbChemin) //croisement
							{
								switch(newDir)
								{
								case 0: nX++; break; //droite
								case 1: nY++; break; //en bas
								case 2: nX--; break; //à gauche
								case 3: nY--; break; //en haut
								}	
								if(nX != 0 && nX != 17 && nY != 0 && nY != 13 && (_Matrix[nX][nY] & nbChemin) != nbChemin)
									add = 2;
								else
									cancel = true;
							}
							else
							{
								add = 1;
							}
						}
						else
						{
							cancel = true;
						}

						// The landing cell's two neighbours across the move must not already hold
						// this path, so the path never runs alongside itself. nX and nY are off
						// the border here, so the ±1 indexes stay inside the grid.
						if(!cancel)
							switch(newDir)
							{
							case 0: //droite
							{
								if((_Matrix[nX][nY - 1] & nbChemin) == nbChemin) //Si y est compris
									cancel = true;
								else if((_Matrix[nX][nY + 1] & nbChemin) == nbChemin) //si y est compris
									cancel = true;
							}break;
							case 1: //bas
							{
								if((_Matrix[nX - 1][nY] & nbChemin) == nbChemin) //Si y est compris
									cancel = true;
								else if((_Matrix[nX + 1][nY] & nbChemin) == nbChemin) //si y est compris
									cancel = true;
							}break;
							case 2: //gauche
							{
								if((_Matrix[nX][nY - 1] & nbChemin) == nbChemin) //Si y est compris
									cancel = true;
								else if((_Matrix[nX][nY + 1] & nbChemin) == nbChemin) //si y est compris
									cancel = true;
							}break;
							case 3: //haut
							{
								if((_Matrix[nX - 1][nY] & nbChemin) == nbChemin) //Si y est compris
									cancel = true;
								else if((_Matrix[nX + 1][nY] & nbChemin) == nbChemin) //si y est compris
									cancel = true;
							}break;
							}
										
						// Accepted steps mark the cell and move the head; each refusal counts
						// toward the 300-failure restart.
						if(!cancel)
						{
							_Matrix[nX][nY] |= nbChemin;
							X = nX;
							Y = nY;
							dir = newDir;
							lengthpath += add;
						}
						else
						{
							//Si erreur
							error++;
						}
					}
					else
					{
						//Chemin assez long : on avance tout droit jusqu'au bord
						switch(dir)
						{
						// Once lengthpath reaches Path, each pass advances one cell straight ahead
						// until the border is reached.
						case 0: X++; break; //droite
						case 1: Y++; break; //en bas
						case 2: X--; break; //à gauche
						case 3: Y--; break; //en haut
						}	

						// error = 5000 flags a cell touching this path sideways: if that cell is
						// still interior, the next pass exceeds 300 and restarts; if it is already
						// the border, the loop ends and the map is kept.
						switch(dir)
						{
						case 0: //droite
						{
							if((_Matrix[X][Y - 1] & nbChemin) == nbChemin) //Si y est compris
								error = 5000;
							else if((_Matrix[X][Y + 1] & nbChemin) == nbChemin) //si y est compris
								error = 5000;
						}break;
						case 1: //bas
						{
							if((_Matrix[X - 1][Y] & nbChemin) == nbChemin) //Si y est compris
								error = 5000;
							else if((_Matrix[X + 1][Y] & nbChemin) == nbChemin) //si y est compris
								error = 5000;
						}break;
						case 2: //gauche
						{
							if((_Matrix[X][Y - 1] & nbChemin) == nbChemin) //Si y est compris
								error = 5000;
							else if((_Matrix[X][Y + 1] & nbChemin) == nbChemin) //si y est compris
								error = 5000;
						}break;
						case 3: //haut
						{
							if((_Matrix[X - 1][Y] & nbChemin) == nbChemin) //Si y est compris
								error = 5000;
							else if((_Matrix[X + 1][Y] & nbChemin) == nbChemin) //si y est compris
								error = 5000;
						}break;
						}
						
						// The exit cell on the border gets the plain path number, not an entry
						// code, and another path's entry keeps its own code.
						if((_Matrix[X][Y] & nbChemin) == 0 && _Matrix[X][Y] < 20)
							_Matrix[X][Y] |= nbChemin;
					}		
				}
			}
			else
			{
				// Undoes the coming increment so the same path number is tried again.
				nbChemin--;
			}
		}
		

		//Les cases encore en 0 sur les bords sont remplies
		for(int i = 0; i < sizeY; i++)
		{
			// Columns 0, 1, 16 and 17 and rows 0, 1, 12 and 13 turn into empty code 9 where no
			// path or entry lies, so free 0 cells remain only in x 2..15, y 2..11.
			if(_Matrix[0][i] == 0)
				_Matrix[0][i] = 9;
			if(_Matrix[1][i] == 0)
				_Matrix[1][i] = 9;
			if(_Matrix[16][i] == 0)
				_Matrix[16][i] = 9;
			if(_Matrix[17][i] == 0)
				_Matrix[17][i] = 9;
		}
		for(int i = 0; i < sizeX; i++)
		{
			if(_Matrix[i][0] == 0)
				_Matrix[i][0] = 9;
			if(_Matrix[i][1] == 0)
				_Matrix[i][1] = 9;
			if(_Matrix[i][12] == 0)
				_Matrix[i][12] = 9;
			if(_Matrix[i][13] == 0)
				_Matrix[i][13] = 9;
		}
		
		// No path ever reaches [0][0], because entries and exits keep their other coordinate in
		// 1..12 or 1..16, so the corner can carry the background code. For example, a draw of 0.5
		// gives 4 + 91 = 95.
		_Matrix[0][0] = (int) (Math.random() * 8) + 91;

		//rajout d'asteroides
		for(int i = 0; i < nbAsteroid; i++)
		{
			//on prend une case aléatoire (voir condition par la suite)
			int X = (int) (Math.random() * 14) + 2;
			// Positions are drawn from the free band, x 2..15 and y 2..11.
			int Y = (int) (Math.random() * 10) + 2;

			// Only a free cell takes an asteroid, code 10 or 11.
			if(_Matrix[X][Y] == 0)
			{
				_Matrix[X][Y] = (int) (Math.random() * 2) + 10;
			}
			else
			{
				// An occupied cell does not count, so drawing repeats until nbAsteroid free cells
				// have been filled.
				i--;
			}
		}	
	}

	/**
	 * Works like Random with three changes: entries sit at y 2..11 or x 2..15, the walk must stay
	 * inside x 2..15 and y 2..11, and generation stops as soon as lengthpath reaches Path, so each
	 * path ends inside the map with no exit.
	 */
	public void RandomOre(int nbAsteroid, int Enter, int Path)
	{
		Random rnd = new Random();
		for(int i = 0; i < sizeY; i++)
			for(int j = 0; j < sizeX; j++)
				_Matrix[j][i] = 0;
						
		for(int nbChemin = 1; nbChemin <= Enter; nbChemin++)
		{	
			// Uses one java.util.Random for the path and asteroid draws.
			int cote = rnd.nextInt(4);
			int dir;
			int X,Y;
			if(cote < 2) //bord gauche ou droit
			{
				if(cote == 0)
					dir = 0;
				else
					dir = 2;
				X = (cote * 17);
				// Keeps the first interior cell level with the free band; from (1, Y) only a step
				// heading right passes the bounds check below.
				Y = rnd.nextInt(10) + 2;
			}
			else
			{
				if(cote == 2)
					dir = 1;
				else
					dir = 3;
				X = rnd.nextInt(14) + 2;
				Y = (cote - 2) * 13;
			}
			
			if(_Matrix[X][Y] < 20)
			{
				_Matrix[X][Y] = 20 + nbChemin;
			
				//On avance d'une case vers l'interieur de la map
				if(X == 0)
					X++;
				else if(X == 17)
					X--;
				
				if(Y == 0)
					Y++;
				else if(Y == 13)
					Y--;

				_Matrix[X][Y] |= nbChemin;
			
				int lengthpath = 2;
				int error = 0;
				// No straight-to-border phase follows, so the head's last cell is the path's end.
				while(lengthpath < Path)
				{
					boolean cancel = false;
					//Trop d'echecs : on recommence la generation
					if(error > 300)
					{
						// Same full restart as in Random, with the ore arguments.
						RandomOre(nbAsteroid, Enter, Path);
						return;
					}
					int add = 0;

					//On regarde si on change ou pas de direction
					int nX = X;
					int nY = Y;
					switch(dir)
					{
					case 0: nX++; break; //droite
					case 1: nY++; break; //en bas
					case 2: nX--; break; //à gauche
					case 3: nY--; break; //en haut
					}
					
					int rand;
					//Si la case devant fait deja partie du chemin, on continue tout droit
					if((_Matrix[nX][nY] & nbChemin) == nbChemin)
						rand = 1;
					else
						rand = rnd.nextInt(3);
					
					nX = X;
					nY = Y;
					int newDir = dir - 1 + rand;
					if(newDir < 0)
						newDir = 3;
					else if(newDir > 3)
						newDir = 0;
					
					switch(newDir)
					{
					case 0: nX++; break; //droite
					case 1: nY++; break; //en bas
					case 2: nX--; break; //à gauche
					case 3: nY--; break; //en haut
					}
					// Tighter than in Random: landing cells must lie within x 2..15 and y 2..11.
					if(nX > 1 && nX < 16 && nY > 1 && nY < 12)
					{
						if((_Matrix[nX][nY] & nbChemin) == nbChemin) //croisement
						{
							switch(newDir)
							{
							case 0: nX++; break; //droite
							case 1: nY++; break; //en bas
							case 2: nX--; break; //à gauche
							case 3: nY--; break; //en haut
							}	
							// The jump over a crossing must also land inside that band.
							if(nX > 1 && nX < 16 && nY > 1 && nY < 12 && (_Matrix[nX][nY] & nbChemin) != nbChemin)
								add = 2;
							else
								cancel = true;
						}
						else
						{
							add = 1;
						}
					}
					else
					{
						cancel = true;
					}

					// Same sideways-contact check as in Random.
					if(!cancel)
						switch(newDir)
						{
						case 0: //droite
						{
							if((_Matrix[nX][nY - 1] & nbChemin) == nbChemin) //Si y est compris
								cancel = true;
							else if((_Matrix[nX][nY + 1] & nbChemin) == nbChemin) //si y est compris
								cancel = true;
						}break;
						case 1: //bas
						{
							if((_Matrix[nX - 1][nY] & nbChemin) == nbChemin) //Si y est compris
								cancel = true;
							else if((_Matrix[nX + 1][nY] & nbChemin) == nbChemin) //si y est compris
								cancel = true;
						}break;
						case 2: //gauche
						{
							if((_Matrix[nX][nY - 1] & nbChemin) == nbChemin) //Si y est compris
								cancel = true;
							else if((_Matrix[nX][nY + 1] & nbChemin) == nbChemin) //si y est compris
								cancel = true;
						}break;
						case 3: //haut
						{
							if((_Matrix[nX - 1][nY] & nbChemin) == nbChemin) //Si y est compris
								cancel = true;
							else if((_Matrix[nX + 1][nY] & nbChemin) == nbChemin) //si y est compris
								cancel = true;
						}break;
						}
									
					if(!cancel)
					{
						_Matrix[nX][nY] |= nbChemin;
						X = nX;
						Y = nY;
						dir = newDir;
						lengthpath += add;
					}
					else
					{
						//Si erreur
						error++;
					}	
				}
			}
			else
			{
				nbChemin--;
			}
		}
		

		//Les cases encore en 0 sur les bords sont remplies
		for(int i = 0; i < sizeY; i++)
		{
			// The entry cell and the first path cell in the outer bands keep their codes.
			if(_Matrix[0][i] == 0)
				_Matrix[0][i] = 9;
			if(_Matrix[1][i] == 0)
				_Matrix[1][i] = 9;
			if(_Matrix[16][i] == 0)
				_Matrix[16][i] = 9;
			if(_Matrix[17][i] == 0)
				_Matrix[17][i] = 9;
		}
		for(int i = 0; i < sizeX; i++)
		{
			if(_Matrix[i][0] == 0)
				_Matrix[i][0] = 9;
			if(_Matrix[i][1] == 0)
				_Matrix[i][1] = 9;
			if(_Matrix[i][12] == 0)
				_Matrix[i][12] = 9;
			if(_Matrix[i][13] == 0)
				_Matrix[i][13] = 9;
		}
		
		// The background is drawn with Math.random rather than rnd.
		_Matrix[0][0] = (int) (Math.random() * 8) + 91;

		//rajout d'asteroides
		for(int i = 0; i < nbAsteroid; i++)
		{
			//on prend une case aléatoire (voir condition par la suite)
			int X = rnd.nextInt(14) + 2;
			int Y = rnd.nextInt(10) + 2;

			// Free cells only; a taken cell is retried without counting.
			if(_Matrix[X][Y] == 0)
			{
				_Matrix[X][Y] = rnd.nextInt(2) + 10;
			}
			else
			{
				i--;
			}
		}	
	}
	
	/**
	 * An index into mMapName and mMapInt, not the map code; GetNbMap returns the code.
	 */
	protected int mNbMap;
	/**
	 * Ten maps, each 14 rows of 18 cells written [y][x]. mNormal[k] is used for map index k + 1,
	 * and each corner cell holds its background code.
	 */
	private final int[][][] mNormal = {
			//0
			{{91, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 1, 1, 1, 1, 0, 1, 0, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 0, 0, 1, 11, 0, 1, 0, 1, 0, 0, 0, 10, 0, 0, 9, 9},
			 {1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 0, 11, 0, 0, 9, 9},
			 {9, 9, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 10, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 10, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
				
			//1
			{{92, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 10, 0, 0, 0, 10, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 1, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 1, 0, 1, 11, 1, 0, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 1, 11, 1, 0, 1, 0, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 10, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 9, 9},
			 {21, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 11, 0, 0, 10, 1, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
			 
			//2
			{{96, 9, 9, 9, 9, 9, 9, 9, 9, 21, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 11, 0, 0, 0, 10, 1, 11, 0, 0, 0, 11, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			 {9, 9, 1, 11, 0, 0, 0, 0, 10, 1, 0, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 1, 11, 0, 0, 0, 0, 10, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
			 
			//3
			{{98, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			 {9, 9, 0, 11, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 1, 0, 10, 0, 1, 1, 1, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0, 9, 9},
			 {9, 9, 0, 0, 0, 10, 0, 0, 1, 0, 0, 0, 1, 11, 1, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 10, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 21, 9, 9, 9}},
			
			//4	
			{{92, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 11, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 9, 9},
			 {9, 9, 0, 11, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1},
			 {9, 9, 0, 0, 0, 1, 0, 1, 0, 0, 0, 11, 1, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 10, 0, 9, 9},
			 {21, 1, 1, 1, 1, 1, 1, 1, 10, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 11, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
			
			
			//5			
			{{94, 9, 9, 9, 9, 9, 9, 9, 9, 22, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 2, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 10, 0, 9, 9},
			 {9, 9, 0, 0, 10, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 10, 0, 2, 0, 11, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 9, 9},
			 {21, 1, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 1, 1, 1, 1, 9, 9},
			 {9, 9, 2, 0, 0, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 1, 9, 9},
			 {9, 9, 2, 2, 2, 2, 2, 2, 2, 0, 1, 1, 1, 1, 1, 1, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 10, 0, 0, 0, 2, 0, 1, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 2, 9, 1, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 2, 9, 1, 9, 9, 9, 9, 9, 9, 9}},
			   
			//6			
			{{97, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {21, 1, 1, 3, 2, 2, 2, 2, 2, 0, 0, 0, 0, 2, 2, 2, 2, 2},
			 {9, 9, 0, 3, 0, 0, 0, 0, 3, 1, 1, 1, 1, 3, 10, 0, 9, 9},
			 {9, 9, 0, 3, 0, 0, 0, 0, 3, 2, 2, 2, 2, 3, 0, 0, 9, 9},
			 {22, 2, 2, 3, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
			 
			//7			
			{{91, 9, 9, 9, 9, 9, 9, 21, 9, 2, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 1, 9, 2, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 11, 0, 0, 0, 1, 0, 2, 2, 2, 0, 0, 0, 0, 9, 9},
			 {22, 2, 2, 2, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 2, 0, 0, 0, 1, 1, 1, 0, 2, 0, 0, 11, 0, 9, 9},
			 {9, 9, 0, 2, 0, 0, 10, 0, 0, 1, 0, 2, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 2, 0, 0, 0, 0, 0, 1, 1, 3, 1, 0, 0, 0, 9, 9},
			 {1, 1, 1, 3, 1, 1, 0, 0, 0, 10, 0, 2, 1, 0, 10, 0, 9, 9},
			 {9, 9, 0, 2, 2, 3, 2, 2, 0, 0, 0, 2, 1, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 1, 1, 3, 1, 1, 1, 3, 1, 0, 0, 10, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 11, 0, 0, 0, 2, 2, 2, 2, 2, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
			 
			//8			
			{{92, 9, 9, 9, 9, 22, 9, 9, 9, 9, 9, 9, 24, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 2, 9, 9, 9, 9, 9, 9, 4, 9, 9, 9, 9, 9},
			 {9, 9, 0, 0, 10, 2, 0, 0, 0, 0, 10, 0, 4, 0, 0, 0, 9, 9},
			 {9, 9, 10, 0, 0, 2, 0, 0, 0, 0, 0, 0, 4, 0, 11, 0, 9, 9},
			 {9, 9, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 2, 0, 0, 11, 0, 0, 0, 4, 0, 0, 0, 9, 9},
			 {21, 1, 1, 1, 1, 7, 7, 7, 7, 7, 7, 7, 7, 1, 1, 1, 1, 1},
			 {9, 9, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 4, 0, 10, 0, 0, 0, 0, 2, 0, 10, 0, 9, 9},
			 {9, 9, 0, 10, 0, 4, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 4, 0, 0, 0, 0, 0, 11, 2, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 4, 9, 9, 9, 9, 9, 9, 2, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 4, 9, 9, 9, 9, 9, 9, 2, 9, 9, 9, 9, 9}},
			 
			//9			
			{{98, 9, 9, 9, 21, 9, 9, 9, 2, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 1, 9, 9, 9, 2, 9, 9, 9, 9, 9, 11, 9, 9, 9},
			 {9, 9, 0, 0, 1, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 10, 1, 1, 1, 0, 0, 2, 0, 10, 0, 0, 4, 4, 4, 24},
			 {9, 9, 0, 0, 0, 4, 5, 4, 4, 6, 0, 0, 0, 0, 4, 0, 9, 9},
			 {4, 4, 4, 4, 5, 5, 1, 1, 0, 6, 0, 0, 4, 4, 4, 0, 9, 9},
			 {9, 9, 0, 0, 1, 0, 1, 1, 0, 6, 0, 1, 4, 0, 0, 0, 9, 9},
			 {9, 9, 2, 2, 1, 0, 0, 0, 0, 6, 4, 4, 4, 4, 0, 0, 9, 9},
			 {22, 2, 2, 2, 1, 0, 2, 2, 2, 2, 2, 0, 4, 4, 0, 0, 9, 9},
			 {9, 9, 2, 0, 1, 1, 3, 1, 0, 2, 2, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 2, 2, 2, 2, 2, 1, 1, 10, 0, 0, 0, 0, 11, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 11, 9, 9, 9, 9, 9, 9, 1, 1, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 1, 9, 9, 9, 9, 9, 9, 9}},
			 
		};
	
	/**
	 * Map index 0: entry 21 at (0,3), with the path running along row 3 to the right edge.
	 */
	private final int mTutorial[][] = {
			{93, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 0, 11, 0, 0, 0, 0, 0, 0, 11, 0, 0, 0, 0, 0, 9, 9},
			{21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			{9, 9, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			{9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}
	};
	
	/**
	 * Four maps used for indexes 13 to 16, through mNbMap - 13.
	 */
	private final int mOre[][][] = {
			//0
			{{97, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {21, 1, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 0, 1, 0, 1, 0, 0, 1, 1, 0, 0, 11, 0, 9, 9},
			 {9, 9, 0, 1, 11, 1, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 0, 1, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
					
			//1
			{{94, 9, 9, 9, 9, 9, 21, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 1, 1, 1, 1, 10, 0, 0, 11, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 0, 1, 1, 1, 0, 10, 10, 10, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 0, 1, 0, 1, 0, 11, 0, 11, 0, 0, 11, 0, 9, 9},
			 {9, 9, 10, 1, 0, 1, 0, 1, 0, 10, 1, 10, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 1, 1, 1, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 10, 0, 0, 0, 9, 9},
			 {9, 9, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 0, 10, 0, 9, 9},
			 {9, 9, 1, 0, 0, 10, 0, 11, 1, 1, 1, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
					 
			//2
			{{92, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 11, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 9, 9},
			 {9, 9, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 11, 0, 0, 1, 1, 0, 1, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 9, 9},
			 {21, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
					 
			//3 
			{{93, 9, 9, 9, 9, 9, 22, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 2, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 1, 1, 3, 1, 1, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 2, 0, 0, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 2, 0, 0, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 2, 2, 2, 2, 2, 2, 3, 2, 2, 0, 0, 0, 0, 9, 9},
			 {21, 1, 1, 1, 1, 1, 3, 1, 0, 1, 0, 2, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 2, 3, 2, 3, 2, 2, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
			 {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}},
					
	};

	public void SetNbMap(int value)
	{
		// An unknown code leaves index 0, the tutorial; for example, value 99 gives index 12.
		mNbMap = 0;
		for(int i = 0; i < mMapInt.length; i++)
			if(mMapInt[i] == value)
			{
				mNbMap = i;
				break;
			}
	}
	
	public boolean IsAvailable()
	{
		// In demo mode only indexes 0 and 1, Tutorial and Spiral, are available.
		return !Configuration.IsDemo() || mNbMap < 2; 
	}
	
	public int GetNbMap()
	{
		return mMapInt[mNbMap];
	}
	
	public String GetName()
	{
		return mMapName[mNbMap];
	}

	public String GetBestScore()
	{
		// Returns the first high score whose map equals the current code, formatted so that score
		// 1200 at level 5 reads "1200 (lvl 5)", or an empty string when there is none.
		ArrayList<HighScore> listScore = Configuration.GetInstance().GetListHighScores();
		for(int i = 0; i < listScore.size(); ++i)
			if(listScore.get(i).GetMap() == mMapInt[mNbMap])
			{
				return listScore.get(i).GetScore() + " (lvl " + listScore.get(i).GetLevel() + ")";
			}
		return "";
	}
	
	public Bitmap GetBitmap()
	{
		return _CurrentMap;
	}
	
	public void GetMap(boolean preview)
	{
		int size = _SizeCase;
		// Preview tiles are 10 pixels for this load only. _CurrentMap keeps the size it was
		// allocated with on the first CreateBitmap.
		if(preview)
			_SizeCase = 10;
		
		// Index 5 (code 14) loads mNormal[4]; 11 (98) passes 10 to LoadMap, which generates one
		// path; 12 (99) passes 11, which generates two. Index 14 (111) loads mOre[1], and 17 (188)
		// passes 4 to LoadOre for the random ore map.
		if(mMapInt[mNbMap] < 10)
			LoadTutorial();
		else if(mMapInt[mNbMap] < 100)
			LoadMap(mNbMap - 1);
		else if(mMapInt[mNbMap] < 200)
			LoadOre(mNbMap - 3 - mNormal.length);
		
		// Restores the screen tile size so later rendering uses it.
		_SizeCase = size;
	}

	public void GetNextMap()
	{
		mNbMap++;
		// Wraps from the last index, 17, back to 0.
		if(mNbMap >= mMapName.length)
			mNbMap = 0;
	}
	
	public void GetPrevMap()
	{
		mNbMap--;
		// Wraps from 0 to the last index, 17.
		if(mNbMap < 0)
			mNbMap = mMapName.length - 1;
	}
	
	public void LoadTutorial()
	{
		for(int i = 0; i < sizeY; i++)
			for(int j = 0; j < sizeX; j++)
				_Matrix[j][i] = mTutorial[i][j];
		
		CreateBitmap();
	}

	public void LoadOre(int id)
	{
		// One past the last table means the random ore map: one path of length 30 with 10
		// asteroids.
		if(id == mOre.length)
		{
			RandomOre(10, 1, 30);
		}
		else
		{
		
			for(int i = 0; i < sizeY; i++)
				for(int j = 0; j < sizeX; j++)
					_Matrix[j][i] = mOre[id][i][j];
		}
		CreateBitmap();
	}
	
	public void LoadMap(int id)
	{
		// One past the tables gives one path of length 30; two past gives two paths of length 25;
		// both get 10 asteroids.
		if(id == mNormal.length)
		{
			Random(10, 1, 30);
		}
		else if(id > mNormal.length)
		{
			Random(10, 2, 25);
		}
		else
		{
			for(int i = 0; i < sizeY; i++)
				for(int j = 0; j < sizeX; j++)
					_Matrix[j][i] = mNormal[id][i][j];
		}
		CreateBitmap();
		
	}
	
	public void CreateBitmap()
	{
		// Allocated only when missing, at the tile size of this call.
		if(_CurrentMap == null)
			_CurrentMap = Bitmap.createBitmap(GetSizeCase() * sizeX, GetSizeCase() * sizeY, Bitmap.Config.RGB_565);
			
		// Reloads the tile images after ClearAll.
		if(_Asteroid == null)
			InitMaps();
		
		Canvas c = new Canvas(_CurrentMap);
		Paint p = new Paint();
		p.setColor(0x99000000);
		
		//Fond
		int val = (_Matrix[0][0]-91);
		// Clamps the background index to 0..7. For example, 95 gives 4, and a corner of 9 gives
		// -82, which becomes 0.
		if(val < 0)
			val = 0;
		else if(val > 7)
			val = 7;
		
		Bitmap Space = BitmapFactory.decodeResource(DorreVio.GetCurrent().getApplicationContext().getResources(), _Space[val]);
		// Scaled to the full map, painted once as the bottom layer, then recycled.
		Space = Bitmap.createScaledBitmap(Space, GetSizeCase() * sizeX, GetSizeCase() * sizeY, true);
		c.drawBitmap(Space, 0, 0, null);
		Space.recycle();

		for(int CaseX = 0; CaseX < sizeX; CaseX++)
			for(int CaseY = 0; CaseY < sizeY; CaseY++)
			{
				//Position de la case sur l'ecran
				int posX = CaseX * GetSizeCase();
				int posY = CaseY * GetSizeCase();
				{
					if(_Matrix[CaseX][CaseY] > 0)
					{
						// Path cells 1..7 use the image of the first set bit in the order 1, 2, 4,
						// so 3 draws path 1's image and 6 draws path 2's.
						if(_Matrix[CaseX][CaseY] < 8)
						{
							if((_Matrix[CaseX][CaseY] & 1) == 1)
								c.drawBitmap(_Passage[0], GetSizeCase() * CaseX, GetSizeCase() * CaseY, null);
							else if((_Matrix[CaseX][CaseY] & 2) == 2)
								c.drawBitmap(_Passage[1], GetSizeCase() * CaseX, GetSizeCase() * CaseY, null);
							else if((_Matrix[CaseX][CaseY] & 4) == 4)
								c.drawBitmap(_Passage[2], GetSizeCase() * CaseX, GetSizeCase() * CaseY, null);
						}
						else if(_Matrix[CaseX][CaseY] > 20 && _Matrix[CaseX][CaseY] < 90)
						{
							// Entry codes pass the masks so that 21 draws path image 0, 22 image 1
							// and 24 image 2. Code 20 and values outside 21..89 fall to the switch
							// below.
							if((_Matrix[CaseX][CaseY] & 21) == 21)
								c.drawBitmap(_Passage[0], GetSizeCase() * CaseX, GetSizeCase() * CaseY, null);
							else if((_Matrix[CaseX][CaseY] & 22) == 22)
								c.drawBitmap(_Passage[1], GetSizeCase() * CaseX, GetSizeCase() * CaseY, null);
							else if((_Matrix[CaseX][CaseY] & 24) == 24)
								c.drawBitmap(_Passage[2], GetSizeCase() * CaseX, GetSizeCase() * CaseY, null);
						}
						else
						{
							// Only 10 and 11 draw here; 9 and 91..98 leave the background visible.
							switch(_Matrix[CaseX][CaseY])
							{
							case 10: //asteroide 1
								c.save();
								// Each asteroid is rotated by a random angle about its tile
								// centre, so the look changes on every rebuild.
								c.translate(GetSizeCase() / 2 + posX, GetSizeCase() / 2 + posY);
								c.rotate((int) (360 * Math.random()));
								// Code 10 picks asteroid image 1 or 2 at random.
								c.drawBitmap(_Asteroid[(int) (Math.random() * 2 + 1)], -GetSizeCase() / 2, -GetSizeCase() / 2, null);
								c.restore();
								break;
							case 11:
								c.save();
								c.translate(GetSizeCase() / 2 + posX, GetSizeCase() / 2 + posY);
								c.rotate((int) (360 * Math.random()));
								// Code 11 always uses image 0.
								c.drawBitmap(_Asteroid[0], -GetSizeCase() / 2, -GetSizeCase() / 2, null);
								c.restore();
								break;
							}
						}
					}
					else
					{
						// Codes 0 and below are free cells and get the grid square.
						DrawCase(c, posX, posY);
					}
				}
			}
		
		if(!IsAvailable())
		{
			if(mFullVersion == null)
			{
				Bitmap temp = BitmapFactory.decodeResource(DorreVio.GetCurrent().getApplicationContext().getResources(), R.drawable.fullversion, null);
				// Covers all 18 by 14 tiles and is scaled once, at the tile size of the first call
				// that needs it.
				mFullVersion = Bitmap.createScaledBitmap(temp, GetSizeCase() * 18, GetSizeCase() * 14, true);
				if (temp != mFullVersion) temp.recycle();
			}
			
			c.drawBitmap(mFullVersion, 0, 0, null);
		}

		
		//Forcer le gc
		Runtime.getRuntime().gc();
	}

	/**
	 * X and Y are the scroll offsets in pixels, shifting the map left and up. Nothing is drawn
	 * before a map has been built or after ClearAll.
	 */
	public void doDraw(Canvas canvas, float X, float Y) 
	{
		if(_CurrentMap != null)
			canvas.drawBitmap(_CurrentMap, -X, -Y, null);
	}
}
