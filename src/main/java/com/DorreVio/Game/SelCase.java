package com.DorreVio.Game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.DorreVio.Config.Maps;

/**
 * Class permettant d'afficher le curseur selectionnant une case de la Map
 *
 */
public class SelCase {

	int mSizeCase = 0; //Taille d'une case sur l'ecran
	float mPositionX = 0; //Position X dans la matrice en Pixel
	float mPositionY = 0; //Position Y dans la matrice en Pixel
	Paint paint = new Paint(); //Objet Paint pour l'affichage

	/**
	 * Constructeur par defaut
	 *
	 */
	public SelCase(float posX, float posY) {
		mSizeCase = Maps.GetInstance().GetSizeCase();
		// Snaps to the top-left corner of the cell: with case 40, a position of 95 gives 80.
		mPositionX = (int)(posX / mSizeCase) * mSizeCase;
		mPositionY = (int)(posY / mSizeCase) * mSizeCase;
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Fonction retournant la position x du point par rapport e la matrice
	 *
	 */
	public float GetPosX() {
		return mPositionX;
	}

	/**
	 * Fonction retournant la position y du point par rapport e la matrice
	 *
	 */
	public float GetPosY() {
		return mPositionY;
	}

	/**
	 * Fonction disant si la case selectionnee est libre dans la matrice de la Map
	 */
	public boolean IsSelected() {
		// The matrix is indexed [x][y], and 0 means a free cell. A position outside the map throws
		// ArrayIndexOutOfBoundsException.
		return Maps.GetInstance().GetMatrix()[(int)(mPositionX / mSizeCase)][(int)(mPositionY / mSizeCase)] == 0;
	}

	/**
	 * Fonction permettant d'afficher le curseur
	 *
	 */
	public void doDraw(Canvas canvas, float PosX, float PosY) {
		// Map pixels to screen pixels by subtracting the scroll offset.
		float X = mPositionX - PosX;
		float Y = mPositionY - PosY;
		canvas.drawRect(X, Y, X + mSizeCase, Y + mSizeCase, paint);
	}
}
