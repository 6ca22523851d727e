package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Defenders.Base;
import com.DorreVio.Defenders.Bertha1;
import com.DorreVio.Defenders.Bertha2;
import com.DorreVio.Defenders.Blue1;
import com.DorreVio.Defenders.Blue2;
import com.DorreVio.Defenders.Em1;
import com.DorreVio.Defenders.Green1;
import com.DorreVio.Defenders.Green2;
import com.DorreVio.Defenders.Red1;
import com.DorreVio.Defenders.Red2;
import com.DorreVio.Defenders.Slow1;
import com.DorreVio.Defenders.Yellow1;
import com.DorreVio.Defenders.Yellow2;
import com.DorreVio.R;
import com.DorreVio.DorreVio;

import java.util.ArrayList;

/**
 * Classe permettant d'afficher un menu quand une case est clique
 * puis de selectionner l'action desire
 *
 */

public class MenuTower implements View.OnClickListener {
	/**
	 * Shared by every instance and replaced by each constructor call; ClearAll recycles them and
	 * sets them to null, so no later draw may run.
	 */
	private static Bitmap mMenu = null;	//Image du menu
	private static Bitmap mMenuLeft = null; //Image du menu gauche
	protected Configuration mConfig = null; //Instance principale de la configuration
	protected Maps mMaps = null; //Instance principale des maps

	private float mWidth = 0, mHeight = 0; //Taille de la surface
	private int mMenuLeftX = 1, mMenuY = 1, mMenuYMin = 1; //Position du menu gauche

	private Base mAction1 = null; //Defenceur 1er niveau selectionne
	private Bitmap mLocked = null; //Image permettant de savoir si le defenceur est utilisable
	private Paint mPaint = null;	//Objet Paint pour le texte
	private Context mContext = null; //Context du fichiers
	protected Money mMoney = null;
	protected InfoDefender mInfoDef = null;
	protected ArrayList<Base> mListDefenders = null;
	protected TableLayout mTableAttackMode = null;
	protected Button mAttack1 = null, mAttack2 = null, mAttack3 = null, mAttack4 = null;

	private int mMenuMin = 1, mMenuAttackY = 1, mMenuUpgradeX = 1, mMenuUpgradeY = 1;
	private int mMenuSellX = 1, mMenuSellY = 1;

	protected float mDownCurX = 0, mDownCurY = 0;
	private enum eType {None, Defender, Upgrade, Sell, Attack, Tower1, Attack1, Attack2, Attack3};
	protected eType mResult = eType.None;

	//Defenceur en cours de selection
	private Base mSelectedDef = null;
	protected float mAngleSelected = 0;

	/**
	 * Constructeur par defaut
	 *
	 */
	public MenuTower(Context context, ArrayList<Base> ListDefenders) {

		// Recuperation des configurations / maps / money / ...
		mConfig = Configuration.GetInstance();
		mMaps = Maps.GetInstance();

		// Stockage des parametres dans un variable globale
		mContext = context;
		mMoney = Money.GetInstance();
		mInfoDef = InfoDefender.GetInstance();
		mListDefenders = ListDefenders;

		// Creation de l'objet Paint, necessaire pour afficher du texte
		mPaint = new Paint();
		mPaint.setTextSize(mConfig.GetSizePrint());
		mPaint.setColor(Color.YELLOW);
		mPaint.setStyle(Paint.Style.STROKE);

		// Pour avoir une image sans redimensionnement quelle que soit la resolution de l'ecran
		BitmapFactory.Options BitmapOption = new BitmapFactory.Options();
		// Turns off density scaling on decode, so createScaledBitmap alone sets the final size in
		// map cases.
		BitmapOption.inScaled = false;

		// Chargement de l'image
		Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menu, BitmapOption);

		// Redimensionnement de l'image du menu
		mMenu = Bitmap.createScaledBitmap(temp, (int)(2.5 * mMaps.GetSizeCase()), mMaps.GetSizeCase(), true);
		// The scaled copy is kept, so the decoded source can be recycled at once. With a 40 px
		// case the menu is 100x40.
		if (temp != mMenu) temp.recycle();

		// Chargement de l'image menu_left
		temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menu_left, BitmapOption);

		// Redimensionnement de l'image
		mMenuLeft = Bitmap.createScaledBitmap(temp, (int)(3.3 * mMaps.GetSizeCase()), (int)(1.3 * mMaps.GetSizeCase()), true);
		// The left menu is 3.3 cases wide and 1.3 cases high.
		if (temp != mMenuLeft) temp.recycle();

		// Chargement de l'image locked
		temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.locked, BitmapOption);

		// Redimensionnement de l'image
		mLocked = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
		if (temp != mLocked) temp.recycle();

		// Recuperation de l'objet table layout qui va afficher les actions possible
		mTableAttackMode = (TableLayout) DorreVio.GetCurrent().findViewById(R.id.TblAttackMode);
		mAttack1 = (Button) DorreVio.GetCurrent().findViewById(R.id.BtnMode1);
		mAttack2 = (Button) DorreVio.GetCurrent().findViewById(R.id.BtnMode2);
		mAttack3 = (Button) DorreVio.GetCurrent().findViewById(R.id.BtnMode3);
		mAttack4 = (Button) DorreVio.GetCurrent().findViewById(R.id.BtnMode4);

		// Definition du callback appele lors du clique dans le tablelayout
		mAttack1.setOnClickListener(this);
		// All four buttons share this listener; onClick tells them apart by view id.
		mAttack2.setOnClickListener(this);
		mAttack3.setOnClickListener(this);
		mAttack4.setOnClickListener(this);
	}

	// Procedure appelee lors du changement de taille de la surface de dessin
	public void setSurfaceSize(float width, float height) {
		mHeight = height;
		mWidth = width;

		// Parametrage de la position des differents menus de maniere dynamique
		mMenuMin = (int)((width - 2.5 * mMaps.GetSizeCase()));
		// Rows from the bottom: attack 4.5 cases up, upgrade 3, sell 1.5. Each menu is 1 case
		// high, and hit tests allow 1.1 cases.
		mMenuAttackY = (int)(height - 4.5 * mMaps.GetSizeCase());
		// Upgrade and sell start at the width, fully off screen to the right; UpdatePhysics slides
		// them in.
		mMenuUpgradeX = (int)width;
		mMenuUpgradeY = (int)(height - (mMaps.GetSizeCase() * 3));
		mMenuSellX = (int)width;
		mMenuSellY = (int)(height - 1.5 * mMaps.GetSizeCase());

		// Only the last 1.3 cases of the 3.3-case-wide left menu show, so the tower icon at +2
		// cases lands at x = 0.
		mMenuLeftX = mMaps.GetSizeCase()*-2;
		// Rest position is 1.3 cases above the bottom plus 1 px; mMenuY starts at the height,
		// hidden below the screen.
		mMenuYMin = (int)(1.0f + height - 1.3 * mMaps.GetSizeCase());
		mMenuY = (int)height;
	}

	// Procedure appelee lorsque l'on quitte l'activite
	public void ClearAll() {
		// Suppression des images en memoire
		mMenuLeft.recycle();
		mMenu.recycle();
		mLocked.recycle();
		mMenuLeft = null;
		mMenu = null;
		mLocked = null;
	}

	public boolean IsDefenderSelected() {
		return (mSelectedDef != null);
	}

	/**
	 * Fonction appelee lors du OnTouchDonw, elle determine les choix qui sont disponibles
	 *
	 */
	public boolean OnTouchDown(float CurX, float CurY, float Left, float Top, float scaleX, float scaleY) {

		// Kept so OnTouchUp can tell a tap from a drag.
		mDownCurX = CurX;
		mDownCurY = CurY;

		// Any new touch hides the attack mode table; only an Attack tap shows it again.
		mTableAttackMode.setVisibility(TableLayout.INVISIBLE);
		// On peut upgrader
		if ((mSelectedDef != null) && (mDownCurX > mMenuUpgradeX) && (mDownCurY > mMenuUpgradeY) && (mDownCurY < mMenuUpgradeY + (int)(mMaps.GetSizeCase()*1.1))) {
			// Tests run in this order. A touch that hits no menu gives None, which OnTouchUp reads
			// as picking a grid cell.
			mResult = eType.Upgrade;
		}

		// On peut vendre
		else if ((mSelectedDef != null) && (mDownCurX > mMenuSellX) && (mDownCurY > mMenuSellY) && (mDownCurY < mMenuSellY + (int)(mMaps.GetSizeCase()*1.1))) {
			mResult = eType.Sell;
		}

		// On attaque
		else if ((mSelectedDef != null) && (mDownCurX > mMenuSellX) && (mDownCurY > mMenuAttackY) && (mDownCurY < mMenuAttackY + (int)(mMaps.GetSizeCase()*1.1))) {
			// The attack row uses the sell menu's x, since both slide in and out together.
			mResult = eType.Attack;
		}

		else if ((mSelectedDef !=null) && (mDownCurX < mMaps.GetSizeCase()) && (mDownCurY > mHeight - mMaps.GetSizeCase()) && (mAction1 != null)) {
			// Bottom-left case, live only when an upgrade target exists.
			mResult = eType.Tower1;
		}
		else {
			mResult = eType.None;
		}
		// True means the menu keeps the touch while a defender is selected.
		return (mSelectedDef != null);
	}

	public boolean OnTouchMove(float CurX, float CurY, float Left, float Top, float scaleX, float scaleY) {
		return (mSelectedDef != null);
	}

	/**
	 * Fonction appelee lors du OnTouchUp, elle permet d'exectuer le menu selectionné
	 *
	 */
	public boolean OnTouchUp(float CurX, float CurY, float Left, float Top, float scaleX, float scaleY) {
		// A tap must stay under 25 px on both axes. A drag runs no action, but the info panel is
		// still updated below.
		if ((Math.abs(CurX - mDownCurX) < 25) && (Math.abs(CurY - mDownCurY) < 25)) {
			switch (mResult) {
			// Selection du canon
			case None:
			{
				// Cleared before the search, so a tap on an empty cell deselects.
				mSelectedDef = null;
				mAction1 = null;
				// Screen to cell: (scroll + touch) / (scale * case). Left 100, CurX 60, scale 1,
				// case 40 gives cell 4.
				int posX = (int)((Left + CurX) / (scaleX * mMaps.GetSizeCase()));
				int posY = (int)((Top + CurY) / (scaleY * mMaps.GetSizeCase()));
				for(int i = 0 ; i < mListDefenders.size() ; ++i) {
					if ((mListDefenders.get(i).GetPosX() == posX) && (mListDefenders.get(i).GetPosY() == posY)) {
						mSelectedDef = mListDefenders.get(i);
						mResult = eType.Defender;
						// Only defenders below level 2 get a next-tier target; any type not listed
						// leaves mAction1 null and the left menu hidden.
						if (mSelectedDef.GetLevel() < 2) {
							if (mSelectedDef instanceof Red1)
								mAction1 = new Red2(mContext , mSelectedDef.GetPosX() * mMaps.GetSizeCase(), mSelectedDef.GetPosY() * mMaps.GetSizeCase());
							else if (mSelectedDef instanceof Green1)
								mAction1 = new Green2(mContext , mSelectedDef.GetPosX() * mMaps.GetSizeCase(), mSelectedDef.GetPosY() * mMaps.GetSizeCase());
							else if (mSelectedDef instanceof Yellow1)
								mAction1 = new Yellow2(mContext , mSelectedDef.GetPosX() * mMaps.GetSizeCase(), mSelectedDef.GetPosY() * mMaps.GetSizeCase());
							else if (mSelectedDef instanceof Bertha1)
								mAction1 = new Bertha2(mContext , mSelectedDef.GetPosX() * mMaps.GetSizeCase(), mSelectedDef.GetPosY() * mMaps.GetSizeCase());
							else if (mSelectedDef instanceof Slow1)
								mAction1 = new Em1(mContext , mSelectedDef.GetPosX() * mMaps.GetSizeCase(), mSelectedDef.GetPosY() * mMaps.GetSizeCase());
							else if (mSelectedDef instanceof Blue1)
								mAction1 = new Blue2(mContext , mSelectedDef.GetPosX() * mMaps.GetSizeCase(), mSelectedDef.GetPosY() * mMaps.GetSizeCase());
						}

						break;
					}
				}
				break;
			}
			case Upgrade:
				// A cost of 0 or less means no upgrade. If money is short, nothing changes and the
				// selection stays.
				if ((mSelectedDef != null ) && (mSelectedDef.GetCostUpgrade() > 0)) {
					if (mMoney.Remove(mSelectedDef.GetCostUpgrade()))
						mSelectedDef.AddLevel();
				}
				else {
					mResult = eType.None;
				}
				break;
			case Sell:
				if ((mMoney != null) && (mSelectedDef != null)) {
					// Credits the resale value, then clearing the selection slides the menus out.
					mMoney.Add(mSelectedDef.GetCostRemove());
					mListDefenders.remove(mSelectedDef);
					mSelectedDef = null;
				}
				mResult = eType.None;
				break;
			case Attack:
				if (mSelectedDef == null) {
					mResult = eType.None;
					break;
				}
				// Set all to yellow
				mAttack1.setTextColor(Color.YELLOW);
				mAttack2.setTextColor(Color.YELLOW);
				mAttack3.setTextColor(Color.YELLOW);
				mAttack4.setTextColor(Color.YELLOW);
				switch(mSelectedDef.GetTypeWeapon()) {
				case Closer:
					mAttack1.setTextColor(0xFF777777);
					break;
				case Length:
					mAttack2.setTextColor(0xFF777777);
					break;
				case MaxField:
					mAttack3.setTextColor(0xFF777777);
					break;
				case MinField:
					mAttack4.setTextColor(0xFF777777);
					break;
				}
				mTableAttackMode.setVisibility(TableLayout.VISIBLE);
				break;
			case Tower1:
				// The defender is replaced, not changed. The weapon mode carries over, the new one
				// is added before the old is removed, and it becomes the selection. If money is
				// short, nothing changes.
				if ((mAction1 != null) && (mAction1.GetCost() > 0) && (mAction1.IsUnlocked())) {
					if (mMoney.Remove(mAction1.GetCost())) {
						mAction1.SetTypeWeapon(mSelectedDef.GetTypeWeapon());
						mListDefenders.add(mAction1);
						mListDefenders.remove(mSelectedDef);
						mSelectedDef = mAction1;
						mAction1 = null;
					}
				}
				else {
					mResult = eType.None;
				}
				break;
			}
		}
		// The table hides whenever nothing is selected. The info panel is updated on every
		// release, even with null.
		if (mSelectedDef == null)
			mTableAttackMode.setVisibility(TableLayout.INVISIBLE);
		mInfoDef.SetDefender(mSelectedDef);
		return (mSelectedDef != null);
	}

	/**
	 * Fonction appele pour mettre e jour les positions des menus
	 *
	 */
	public void UpdatePhysics(long elapsed) {

		// Moves a fixed 17 px per call, whatever the elapsed time, clamped to the rest or hidden
		// position. Upgrade shows only while an upgrade cost is positive.
		if ((mSelectedDef != null) && (mSelectedDef.GetCostUpgrade() > 0)) {
			mMenuUpgradeX -= 17;
			if (mMenuUpgradeX < mMenuMin)
				mMenuUpgradeX = mMenuMin;
		}
		else {
			mMenuUpgradeX += 17;
			if (mMenuUpgradeX > mWidth)
				mMenuUpgradeX = (int)mWidth;
		}

		if (mSelectedDef != null) {
			mMenuSellX -= 17;
			if (mMenuSellX < mMenuMin)
				mMenuSellX = mMenuMin;
		}
		else {
			mMenuSellX += 17;
			if (mMenuSellX > mWidth)
				mMenuSellX = (int)mWidth;
		}

		// The left menu rises only when there is an upgrade target.
		if ((mSelectedDef != null) && (mAction1 != null)) {
			mMenuY -= 17;
			if (mMenuY < mMenuYMin)
				mMenuY = mMenuYMin;
		}
		else {
			mMenuY += 17;
			if (mMenuY > mHeight)
				mMenuY = (int)mHeight;
		}

		// Long integer division: elapsed 50 turns the selection sweep by 10 degrees.
		mAngleSelected -= (elapsed / 5);
		if (mAngleSelected < -360)
			mAngleSelected += 360;
	}

	/**
	 * Fonction permettant d'afficher un cercle directement dans le canvas
	 *
	 */
	protected void DrawCircle(Canvas canvas, RectF oval) {
		// Bright leading edge: two 1-degree white arcs, then fifteen 3-degree green arcs (47
		// degrees in all) with fading alpha. The last green colour fills the other 313 degrees.
		mPaint.setStyle(Paint.Style.FILL);
		int color = Color.WHITE;
		int Angle = 0, i;
		for (i = 0 ; i < 2 ; ++i) {
			mPaint.setColor(color);
			canvas.drawArc(oval, mAngleSelected + Angle, 1, true, mPaint);
			Angle += 1;
			color -= 0x10000000;
		}
		// Removes red and blue, leaving green at the alpha reached so far (0xDF).
		color -= 0x00FF00FF;
		for (i = 0 ; i < 15 ; ++i) {
			mPaint.setColor(color);
			canvas.drawArc(oval, mAngleSelected + Angle, 3, true, mPaint);
			Angle += 3;
			color -= 0x0E000000;
		}
		canvas.drawArc(oval, mAngleSelected + Angle, 360 - Angle, true, mPaint);
		// Restores the STROKE style the constructor set.
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Fonction appele lors de la selection d'un defenceur
	 *
	 */
	public void doDrawSelected(Canvas canvas, float CurX, float CurY) {
		if (mSelectedDef != null) {
			// Cell centre in screen coordinates: (cell + 0.5) * case minus the scroll offset. The
			// radius is the defender's scope.
			float posX = (mSelectedDef.GetPosX() + 0.5f) * mMaps.GetSizeCase() - CurX;
			float posY = (mSelectedDef.GetPosY() + 0.5f) * mMaps.GetSizeCase() - CurY;

			float dist = mSelectedDef.GetScope();
			RectF oval = new RectF(posX - dist, posY - dist, posX + dist, posY + dist);
			DrawCircle(canvas, oval);
		}
	}


	/**
	 * Fonction appele pour afficher le menu
	 *
	 */
	public void doDraw(Canvas canvas, float CurX, float CurY) {

		// Affichage du menu Upgrade
		canvas.drawBitmap(mMenu, mMenuUpgradeX, mMenuUpgradeY, null);

		// Affichage du menu Vente
		canvas.drawBitmap(mMenu, mMenuSellX, mMenuSellY, null);

		// Affichage du menu Attack
		canvas.drawBitmap(mMenu, mMenuSellX, mMenuAttackY, null);

		// Affichage si un canon est selectionné
		if (mSelectedDef != null) {
			int upgrade = mSelectedDef.GetCostUpgrade();
			// Affichage du prix de l'amelioration si le canon n'est pas au plus haut niveau
			if (upgrade > 0) {
				// The price turns grey when money is short, the same grey used for the current
				// attack mode.
				if (upgrade <= mMoney.GetValue())
					mPaint.setColor(Color.YELLOW);
				else
					mPaint.setColor(0xFF777777);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				// Right-aligned at the menu's right edge and centred vertically by adding half the
				// text size.
				canvas.drawText(mContext.getString(R.string.upgrade) + " " + upgrade + "$ ", mMenuUpgradeX + (2.5f * mMaps.GetSizeCase()), mMenuUpgradeY + (int)(0.5 * mMaps.GetSizeCase()) + mConfig.GetSizePrint()/2 , mPaint);
			}

			// Couleur et alignement du texte
			mPaint.setColor(Color.YELLOW);
			mPaint.setTextAlign(Paint.Align.RIGHT);

			// Affichage du menu de gauche (Achat d'autres canons)
			canvas.drawBitmap(mMenuLeft, mMenuLeftX, mMenuY, null);
			if (mAction1 != null) {
				// Affichage de l'image utilise differente selon si l'on peut ou ne pas acheter le defenceur
				Bitmap action;
				if (mAction1.GetCost() <= mMoney.GetValue())
					action = mAction1.GetBitmap();
				else
					action = mAction1.GetBitmapDisable();
				// At rest this sits at x = 0, matching the Tower1 hit zone (x under 1 case).
				canvas.drawBitmap(action, mMenuLeftX + mMaps.GetSizeCase()*2, mMenuY + (int)(0.3*mMaps.GetSizeCase()), null);
				String prices  = mAction1.GetCost() + "$";
				canvas.drawText(prices, mMenuLeftX + (3* mMaps.GetSizeCase()), mMenuY + (int)(0.3*mMaps.GetSizeCase()) + mConfig.GetSizePrint() , mPaint);
				// Affiche locked si le defenceur n'est pas disponible
				if (!mAction1.IsUnlocked())
					canvas.drawBitmap(mLocked, mMenuLeftX + mMaps.GetSizeCase()*2, mMenuY + (int)(0.3*mMaps.GetSizeCase()), null);
			}

			// Affichage du texte ATTACK
			mPaint.setColor(Color.YELLOW);
			canvas.drawText(mContext.getString(R.string.attack), mMenuSellX + (2.5f * mMaps.GetSizeCase()), mMenuAttackY + (int)(0.5 * mMaps.GetSizeCase()) + mConfig.GetSizePrint()/2 , mPaint);

			// Affichage du prix de la vente et du texte SELL
			mPaint.setColor(Color.YELLOW);
			canvas.drawText(mContext.getString(R.string.sell) + " " + mSelectedDef.GetCostRemove() + "$ ", mMenuSellX + (2.5f * mMaps.GetSizeCase()), mMenuSellY + (int)(0.5 * mMaps.GetSizeCase()) + mConfig.GetSizePrint()/2 , mPaint);
		}
	}

	@Override
	public void onClick(View v) {
		// Relies on a selected defender, since the table is only made visible in the Attack case
		// while one is selected.
		switch (v.getId()) {
		case R.id.BtnMode1:
			mSelectedDef.SetTypeWeapon(com.DorreVio.Weapons.Base.eType.Closer);
			break;
		case R.id.BtnMode2:
			mSelectedDef.SetTypeWeapon(com.DorreVio.Weapons.Base.eType.Length);
			break;
		case R.id.BtnMode3:
			mSelectedDef.SetTypeWeapon(com.DorreVio.Weapons.Base.eType.MaxField);
			break;
		case R.id.BtnMode4:
			mSelectedDef.SetTypeWeapon(com.DorreVio.Weapons.Base.eType.MinField);
			break;
		}
		mTableAttackMode.setVisibility(TableLayout.INVISIBLE);
	}
}
