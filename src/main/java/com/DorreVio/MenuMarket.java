/*
 * Builds the game's market screen: a table of upgrade and unlock rows for each defender type,
 * filled from the Purchase singleton, plus a stats dialog and a way back to the menu. Load
 * inflates the layout, sizes the rows from the display height and wires the back and stats
 * buttons. It then shows a progress dialog while CreateList fills the table through the two
 * AddLine overloads. Each buy button carries a Stockage tag with a row id and a defender type.
 * onClick uses that tag to charge the price through Purchase.Remove, apply the matching Update or
 * Unlocked call, and rebuild the whole list. Load must run before CreateList, AddLine or onClick,
 * because it sets mParent, mContext, mTable and both layout params, which they all read.
 */
package com.DorreVio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Config.Statistic;
import com.DorreVio.Defenders.Base;

public class MenuMarket implements android.view.View.OnClickListener {
	/**
	 * Shared instance, null until the first GetInstance call creates it; its fields keep their
	 * values between Load calls until the next Load overwrites them.
	 */
	protected static MenuMarket mMenuMarket = null;
	
	/**
	 * Activity taken from DorreVio.GetCurrent in Load; used for string lookups, the buy label and
	 * LoadMenu on the back button.
	 */
	protected DorreVio mParent = null;
	/**
	 * Table that CreateList empties and refills; every AddLine overload appends rows to it.
	 */
	protected TableLayout 	mTable;
	protected TextView		mAwardMoney;
	/**
	 * Shared by every row container and its label: weight 5 and full parent height, set once in
	 * Load.
	 */
	protected TableRow.LayoutParams mLayoutParams;
	/**
	 * Square size for the defender icons, one fifth of the display height on each side.
	 */
	protected TableRow.LayoutParams mLayoutImage;
	protected Context		mContext;
	/**
	 * Indeterminate dialog shown by Load and dismissed once the first CreateList pass has
	 * finished.
	 */
	protected ProgressDialog myProgressDialog;
	
	/**
	 * Each call after the first returns the same object, so the screen state lives in one place.
	 */
	public static MenuMarket						GetInstance(){
		if ( mMenuMarket == null ) 
			mMenuMarket = new MenuMarket();
		return mMenuMarket;
	}

	/**
	 * Leaves every field null; Load is what fills them.
	 */
	protected													MenuMarket(){
	}
	
	/**
	 * Binds this instance to whatever activity DorreVio.GetCurrent returns, so it must run
	 * after that activity has become current.
	 */
	public void                                                Load(){
		mParent = DorreVio.GetCurrent();
		mContext = mParent.getApplicationContext();
        mParent.setContentView(R.layout.market);
        WindowManager w = mParent.getWindowManager();
        Display d = w.getDefaultDisplay();
        // With a display 480 pixels tall, this gives 96, so each icon is 96 by 96 pixels.
        int oneFifth = d.getHeight() / 5;
        mLayoutImage = new TableRow.LayoutParams();
        mLayoutImage.width = oneFifth;
        mLayoutImage.height = oneFifth;
        mLayoutParams = new TableRow.LayoutParams();
        // The weight lets the container and label take the spare row width instead of shrinking to
        // their content.
        mLayoutParams.weight = 5.0f;
        mLayoutParams.height = TableRow.LayoutParams.FILL_PARENT;
        mTable = (TableLayout)mParent.findViewById(R.id.TableMarket);
        mAwardMoney = (TextView)mParent.findViewById(R.id.TextAwardMoney);
        Button btn = (Button)mParent.findViewById(R.id.BtnBack);
        // Back and stats share this listener with the buy buttons; onClick tells them apart by
        // view id.
        btn.setOnClickListener(this);
        btn = (Button)mParent.findViewById(R.id.BtnStats);
        btn.setOnClickListener(this);
        // Shown on the current activity with an empty title and the Loading string, spinning until
        // dismissed.
        myProgressDialog = ProgressDialog.show(DorreVio.GetCurrent(),"" , DorreVio.GetCurrent().getString(R.string.Loading), true);
        // The thread only posts work, so CreateList and the dismiss both run on the UI thread that
        // owns mTable, after the dialog has been shown.
        new Thread(new Runnable() {
              public void run() {
                mTable.post(new Runnable() {
                        public void run() {
                                 CreateList();
                                 myProgressDialog.dismiss();
                         }
                 });
              }
        }).start();
	}
	
	/**
	 * Empty override of Object.finalize, so collection triggers no extra cleanup.
	 */
	public void 			  finalize(){
	}
	
	/**
	 * Rebuilds the whole table from the current Purchase state; Load calls it once and onClick
	 * calls it after every purchase, so prices, money and button states always match the latest
	 * purchase.
	 */
	public void															CreateList(){
		// Resource text plus a trailing space; with the leading space in " damage" etc. the label
		// gets two spaces before the stat name.
		String Upgrade = mContext.getString(R.string.market_upgrade) + " ";
		String Unlock = mContext.getString(R.string.market_unlock) + " ";
		String Text = null;
		String Text2 = null;
		// Clearing first stops repeated calls from stacking duplicate rows.
		mTable.removeAllViews();
		Purchase p = Purchase.GetInstance();
		// With 250 award money this reads as the money string, then "250$" and two trailing
		// spaces.
		mAwardMoney.setText(mParent.getString(R.string.money) + p.GetAwardMoney() + "$" + "  ");
		// Opening separator; each content row adds its own separator after itself, so every row
		// sits between two bars.
		AddLine();
		// Premier niveau
		// Etape un: puissance
		Text2 = Upgrade + " damage";
		// With a current bonus of 10 and a next one of 20, the label reads "...\n+10% --> +20%";
		// the arrow part is added only when the price is positive.
		Text = Text2 + "\n+" + p.GetRed1Dmg() + "%";
		if ( p.GetRed1DmgPrice() > 0 )
			Text += " --> +" + p.GetRed1DmgNext() + "%";
		// Ids 1, 2 and 3 mark damage, speed and range; onClick maps the same ids back to the same
		// Purchase calls, so the two places must change together.
		AddLine(Text, p.GetRed1DmgPrice(), Base.Type.RED1, 1, p.IsLockRed1Dmg());
		Text2 = Upgrade + " speed attack";
		Text = Text2 + "\n+" + p.GetRed1Spd() + "%";
		if ( p.GetRed1SpdPrice() > 0 )
			Text += " --> +" + p.GetRed1SpdNext() + "%";
		AddLine(Text, p.GetRed1SpdPrice(), Base.Type.RED1, 2, p.IsLockRed1Spd());
		Text2 = Upgrade + " range";
		Text = Text2 + "\n+" + p.GetRed1Scp() + "%";
		if ( p.GetRed1ScpPrice() > 0 )
			Text += " --> +" + p.GetRed1ScpNext() + "%";
		AddLine(Text, p.GetRed1ScpPrice(), Base.Type.RED1, 3, p.IsLockRed1Scp());
		
		// Si on possede le RED2 on peut l"upgrader
		if ( p.IsUnlockedRed2() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetRed2Dmg() + "%";
			if ( p.GetRed2DmgPrice() > 0 )
				Text += " --> +" + p.GetRed2DmgNext() + "%";
			AddLine(Text, p.GetRed2DmgPrice(), Base.Type.RED2, 1, p.IsLockLevel2());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetRed2Spd() + "%";
			if ( p.GetRed2SpdPrice() > 0 )
				Text += " --> +" + p.GetRed2SpdNext() + "%";
			AddLine(Text, p.GetRed2SpdPrice(), Base.Type.RED2, 2, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetRed2Scp() + "%";
			if ( p.GetRed2ScpPrice() > 0 )
				Text += " --> +" + p.GetRed2ScpNext() + "%";
			AddLine(Text, p.GetRed2ScpPrice(), Base.Type.RED2, 3, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedRed2Price(), Base.Type.RED2, 1, p.IsLockUnlockedLevel2());
		
		// Premier niveau
		// Etape un: puissance
		Text2 = Upgrade + " damage";
		Text = Text2 + "\n+" + p.GetGreen1Dmg() + "%";
		if ( p.GetGreen1DmgPrice() > 0 )
			Text += " --> +" + p.GetGreen1DmgNext() + "%";
		AddLine(Text, p.GetGreen1DmgPrice(), Base.Type.GREEN1, 1, p.IsLockGreen1Dmg());
		Text2 = Upgrade + " speed attack";
		Text = Text2 + "\n+" + p.GetGreen1Spd() + "%";
		if ( p.GetGreen1SpdPrice() > 0 )
			Text += " --> +" + p.GetGreen1SpdNext() + "%";
		AddLine(Text, p.GetGreen1SpdPrice(), Base.Type.GREEN1, 2, p.IsLockGreen1Spd());
		Text2 = Upgrade + " range";
		Text = Text2 + "\n+" + p.GetGreen1Scp() + "%";
		if ( p.GetGreen1ScpPrice() > 0 )
			Text += " --> +" + p.GetGreen1ScpNext() + "%";
		AddLine(Text, p.GetGreen1ScpPrice(), Base.Type.GREEN1, 3, p.IsLockGreen1Scp());
		
		// Si on possede le green2 on peut l"upgrader
		if ( p.IsUnlockedGreen2() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetGreen2Dmg() + "%";
			if ( p.GetGreen2DmgPrice() > 0 )
				Text += " --> +" + p.GetGreen2DmgNext() + "%";
			AddLine(Text, p.GetGreen2DmgPrice(), Base.Type.GREEN2, 1, p.IsLockLevel2());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetGreen2Spd() + "%";
			if ( p.GetGreen2SpdPrice() > 0 )
				Text += " --> +" + p.GetGreen2SpdNext() + "%";
			AddLine(Text, p.GetGreen2SpdPrice(), Base.Type.GREEN2, 2, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetGreen2Scp() + "%";
			if ( p.GetGreen2ScpPrice() > 0 )
				Text += " --> +" + p.GetGreen2ScpNext() + "%";
			AddLine(Text, p.GetGreen2ScpPrice(), Base.Type.GREEN2, 3, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedGreen2Price(), Base.Type.GREEN2, 1, p.IsLockUnlockedLevel2());
		
		// Premier niveau
		// Etape un: puissance
		Text2 = Upgrade + " damage";
		Text = Text2 + "\n+" + p.GetYellow1Dmg() + "%";
		if ( p.GetYellow1DmgPrice() > 0 )
			Text += " --> +" + p.GetYellow1DmgNext() + "%";
		AddLine(Text, p.GetYellow1DmgPrice(), Base.Type.YELLOW1, 1, p.IsLockYellow1Dmg());
		Text2 = Upgrade + " speed attack";
		Text = Text2 + "\n+" + p.GetYellow1Spd() + "%";
		if ( p.GetYellow1SpdPrice() > 0 )
			Text += " --> +" + p.GetYellow1SpdNext() + "%";
		AddLine(Text, p.GetYellow1SpdPrice(), Base.Type.YELLOW1, 2, p.IsLockYellow1Spd());
		Text2 = Upgrade + " range";
		Text = Text2 + "\n+" + p.GetYellow1Scp() + "%";
		if ( p.GetYellow1ScpPrice() > 0 )
			Text += " --> +" + p.GetYellow1ScpNext() + "%";
		AddLine(Text, p.GetYellow1ScpPrice(), Base.Type.YELLOW1, 3, p.IsLockYellow1Scp());
		
		// Si on possede le yellow2 on peut l"upgrader
		if ( p.IsUnlockedYellow2() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetYellow2Dmg() + "%";
			if ( p.GetYellow2DmgPrice() > 0 )
				Text += " --> +" + p.GetYellow2DmgNext() + "%";
			AddLine(Text, p.GetYellow2DmgPrice(), Base.Type.YELLOW2, 1, p.IsLockLevel2());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetYellow2Spd() + "%";
			if ( p.GetYellow2SpdPrice() > 0 )
				Text += " --> +" + p.GetYellow2SpdNext() + "%";
			AddLine(Text, p.GetYellow2SpdPrice(), Base.Type.YELLOW2, 2, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetYellow2Scp() + "%";
			if ( p.GetYellow2ScpPrice() > 0 )
				Text += " --> +" + p.GetYellow2ScpNext() + "%";
			AddLine(Text, p.GetYellow2ScpPrice(), Base.Type.YELLOW2, 3, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedYellow2Price(), Base.Type.YELLOW2, 1, p.IsLockUnlockedLevel2());
		
		// Si on possede le blue1 on peut l"upgrader
		if ( p.IsUnlockedBlue1() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetBlue1Dmg() + "%";
			if ( p.GetBlue1DmgPrice() > 0 )
				Text += " --> +" + p.GetBlue1DmgNext() + "%";
			AddLine(Text, p.GetBlue1DmgPrice(), Base.Type.BLUE1, 1, p.IsLockBlue1Dmg());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetBlue1Spd() + "%";
			if ( p.GetBlue1SpdPrice() > 0 )
				Text += " --> +" + p.GetBlue1SpdNext() + "%";
			AddLine(Text, p.GetBlue1SpdPrice(), Base.Type.BLUE1, 2, p.IsLockBlue1Spd());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetBlue1Scp() + "%";
			if ( p.GetBlue1ScpPrice() > 0 )
				Text += " --> +" + p.GetBlue1ScpNext() + "%";
			AddLine(Text, p.GetBlue1ScpPrice(), Base.Type.BLUE1, 3, p.IsLockBlue1Scp());
		}
		else
			AddLine(Unlock, p.GetUnlockedBlue1Price(), Base.Type.BLUE1, 1, p.IsLockUnlockedBlue1());
		
		// Si on possede le blue2 on peut l"upgrader
		if ( p.IsUnlockedBlue2() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetBlue2Dmg() + "%";
			if ( p.GetBlue2DmgPrice() > 0 )
				Text += " --> +" + p.GetBlue2DmgNext() + "%";
			AddLine(Text, p.GetBlue2DmgPrice(), Base.Type.BLUE2, 1, p.IsLockLevel2());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetBlue2Spd() + "%";
			if ( p.GetBlue2SpdPrice() > 0 )
				Text += " --> +" + p.GetBlue2SpdNext() + "%";
			AddLine(Text, p.GetBlue2SpdPrice(), Base.Type.BLUE2, 2, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetBlue2Scp() + "%";
			if ( p.GetBlue2ScpPrice() > 0 )
				Text += " --> +" + p.GetBlue2ScpNext() + "%";
			AddLine(Text, p.GetBlue2ScpPrice(), Base.Type.BLUE2, 3, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedBlue2Price(), Base.Type.BLUE2, 1, p.IsLockUnlockedBlue2());
		
		// Si on possede le bertha1 on peut l"upgrader
		if ( p.IsUnlockedBertha1() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetBertha1Dmg() + "%";
			if ( p.GetBertha1DmgPrice() > 0 )
				Text += " --> +" + p.GetBertha1DmgNext() + "%";
			AddLine(Text, p.GetBertha1DmgPrice(), Base.Type.BERTHA1, 1, p.IsLockLevel2());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetBertha1Spd() + "%";
			if ( p.GetBertha1SpdPrice() > 0 )
				Text += " --> +" + p.GetBertha1SpdNext() + "%";
			AddLine(Text, p.GetBertha1SpdPrice(), Base.Type.BERTHA1, 2, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetBertha1Scp() + "%";
			if ( p.GetBertha1ScpPrice() > 0 )
				Text += " --> +" + p.GetBertha1ScpNext() + "%";
			AddLine(Text, p.GetBertha1ScpPrice(), Base.Type.BERTHA1, 3, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedBertha1Price(), Base.Type.BERTHA1, 1, p.IsLockUnlockedBertha1());
		
		// Si on possede le bertha2 on peut l"upgrader
		if ( p.IsUnlockedBertha2() == true ){
			Text2 = Upgrade + " damage";
			Text = Text2 + "\n+" + p.GetBertha2Dmg() + "%";
			if ( p.GetBertha2DmgPrice() > 0 )
				Text += " --> +" + p.GetBertha2DmgNext() + "%";
			AddLine(Text, p.GetBertha2DmgPrice(), Base.Type.BERTHA2, 1, p.IsLockLevel2());
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetBertha2Spd() + "%";
			if ( p.GetBertha2SpdPrice() > 0 )
				Text += " --> +" + p.GetBertha2SpdNext() + "%";
			AddLine(Text, p.GetBertha2SpdPrice(), Base.Type.BERTHA2, 2, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetBertha2Scp() + "%";
			if ( p.GetBertha2ScpPrice() > 0 )
				Text += " --> +" + p.GetBertha2ScpNext() + "%";
			AddLine(Text, p.GetBertha2ScpPrice(), Base.Type.BERTHA2, 3, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedBertha2Price(), Base.Type.BERTHA2, 1, p.IsLockUnlockedBertha2());
		
		// Slow has only speed and range, so its ids are 1 and 2 rather than 2 and 3, matching the
		// SLOW1 case in onClick.
		Text2 = Upgrade + " speed attack";
		Text = Text2 + "\n+" + p.GetSlow1Spd() + "%";
		if ( p.GetSlow1SpdPrice() > 0 )
			Text += " --> +" + p.GetSlow1SpdNext() + "%";
		// Being id 1, this row carries the slow icon, since no damage row exists for it.
		AddLine(Text, p.GetSlow1SpdPrice(), Base.Type.SLOW1, 1, p.IsLockSlow1Spd());
		Text2 = Upgrade + " range";
		Text = Text2 + "\n+" + p.GetSlow1Scp() + "%";
		if ( p.GetSlow1ScpPrice() > 0 )
			Text += " --> +" + p.GetSlow1ScpNext() + "%";
		AddLine(Text, p.GetSlow1ScpPrice(), Base.Type.SLOW1, 2, p.IsLockSlow1Scp());
		
		// Si on possede le EM1 on peut l"upgrader
		if ( p.IsUnlockedEm1() == true ){
			Text2 = Upgrade + " speed attack";
			Text = Text2 + "\n+" + p.GetEm1Spd() + "%";
			if ( p.GetEm1SpdPrice() > 0 )
				Text += " --> +" + p.GetEm1SpdNext() + "%";
			AddLine(Text, p.GetEm1SpdPrice(), Base.Type.EM1, 1, p.IsLockLevel2());
			Text2 = Upgrade + " range";
			Text = Text2 + "\n+" + p.GetEm1Scp() + "%";
			if ( p.GetEm1ScpPrice() > 0 )
				Text += " --> +" + p.GetEm1ScpNext() + "%";
			AddLine(Text, p.GetEm1ScpPrice(), Base.Type.EM1, 2, p.IsLockLevel2());
		}
		else
			AddLine(Unlock, p.GetUnlockedEm1Price(), Base.Type.EM1, 1, p.IsLockUnlockedEm1());
		
	}

	/**
	 * Separator row holding a single image with the bar drawable as background.
	 */
	public void															AddLine(){
		TableRow tr = new TableRow(mContext);
		ImageView image = new ImageView(mContext);
		image.setBackgroundResource(R.drawable.barre);
		tr.addView(image);
		mTable.addView(tr);
	}
	
	/**
	 * Builds one purchase row holding an icon, a yellow label, a price and a buy button inside a
	 * LinearLayout, then appends a separator row after it.
	 */
	public void															AddLine(String text, int price, Base.Type type, int id, boolean locked){
		TableRow tr = new TableRow(mContext);
		LinearLayout vbox = new LinearLayout(mContext);
		vbox.setLayoutParams(mLayoutParams);
		tr.addView(vbox);
		ImageView image = new ImageView(mContext);
		// Only id 1 rows get a bitmap, so the icon shows once per defender group; other rows keep
		// an empty view of the same size so the columns still line up.
		if ( id == 1 )
			image.setImageBitmap(Base.GetBitmap(mContext, type));
		image.setLayoutParams(mLayoutImage);
		vbox.addView(image);
		TextView Text = new TextView(mContext);
		// 0xFFFFFF00 is opaque yellow in ARGB; the price and button text use the same value.
		Text.setTextColor(0xFFFFFF00);
		// The label is the defender name, a colon, then the text built by CreateList, such as
		// "name: <upgrade> damage\n+10%".
		String t = Base.GetName(mContext, type);
		t += ": " + text;
		Text.setText(t);
		Text.setLayoutParams(mLayoutParams);
		vbox.addView(Text);
		TextView Price = new TextView(mContext);
		Price.setTextColor(0xFFFFFF00);
		// Zero or negative prices leave the price text empty.
		if ( price > 0 )
			Price.setText(price + "$");
		vbox.addView(Price);
		Button btn = new Button(mContext);
		btn.setTextColor(0xFFFFFF00);
		btn.setText(mParent.getString(R.string.Buy));
		// The tag is how onClick learns which defender and which stat this button buys.
		btn.setTag(new Stockage(id, type));
		// Every buy button gets the same id so they all land in the BtnBuy case of onClick; the
		// tag tells them apart.
		btn.setId(R.id.BtnBuy);
		btn.setOnClickListener(this);
		// INVISIBLE still keeps the button's space in the row, so a negative price does not shift
		// the layout.
		if ( price < 0 )
			btn.setVisibility(View.INVISIBLE);
		// A lock wins over affordability and uses a different background; for example, with 100
		// money, an unlocked 150 row gets button_disable, while a 100 or 0 row stays enabled.
		if ( locked == true ){
			btn.setEnabled(false);
			btn.setBackgroundResource(R.drawable.button_disablefull);
		}
		else if ( price > Purchase.GetInstance().GetAwardMoney() ){
			btn.setEnabled(false);
			btn.setBackgroundResource(R.drawable.button_disable);
		}
		else
			btn.setBackgroundResource(R.drawable.button);
		vbox.addView(btn);
		mTable.addView(tr);
		// Trailing separator, which pairs with the opening one from CreateList.
		AddLine();
	}
	
	/**
	 * Tag payload for buy buttons: the row id (1 to 3 for the stats, 1 for unlock rows) and the
	 * defender type.
	 */
	public class Stockage {
		 public int id; 
		 public Base.Type t;

		 /**
		  * Package-level constructor; only AddLine in this class creates these.
		  */
		 Stockage(int id, Base.Type t){
			 this.id = id;
			 this.t = t;
		 }
	}

	/**
	 * Dispatches by view id: back returns to the menu, stats shows a dialog, and buy applies a
	 * purchase and then rebuilds the list.
	 */
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		case R.id.BtnBack:
			mParent.LoadMenu();
		break;
		case R.id.BtnStats:
			// Five statistics are read from the Statistic singleton, one per line, with a "---"
			// divider after the first two.
			String Info = mContext.getString(R.string.market_nbMaps) + Statistic.GetInstance().GetMap() + "\n";
			Info += mContext.getString(R.string.market_nbKill) + Statistic.GetInstance().GetNbKill() + "\n";
			Info += "---\n";
			Info += mContext.getString(R.string.market_Life) + Statistic.GetInstance().GetLife() + "\n";
			Info += mContext.getString(R.string.market_score) + Statistic.GetInstance().GetScore() + "\n";
			Info += mContext.getString(R.string.market_money) + Statistic.GetInstance().GetMoney();
			// Built on the current activity and made non-cancelable, so only the OK button, which
			// cancels it, closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(DorreVio.GetCurrent());
			builder.setMessage(Info)
			.setCancelable(false)
			.setPositiveButton(mContext.getString(R.string.market_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();	
			alert.show();
		break;
		case R.id.BtnBuy:
			Purchase p = Purchase.GetInstance();
			// The tag set in AddLine; here it is cast back to get the type and row id.
			Stockage s = (Stockage)v.getTag();
			Base.Type t = s.t;
			int id = s.id;
			// Each branch passes a price getter's value to Remove before running the matching
			// Update or Unlocked call, so the amount charged is the price read at that moment;
			// types with no case buy nothing, but the list is still rebuilt afterwards.
			switch ( t ){
			case RED1:
				// A row id outside 1 to 3 matches no branch and changes nothing.
				if ( id == 1 ){
					p.Remove(p.GetRed1DmgPrice());
					p.UpdateRed1Dmg();
				}
				else if ( id == 2 ){
					p.Remove(p.GetRed1SpdPrice());
					p.UpdateRed1Spd();
				}
				else if ( id == 3 ){
					p.Remove(p.GetRed1ScpPrice());
					p.UpdateRed1Scp();
				}
			break;
			case BLUE1:
				// Whether this is an unlock or an upgrade depends on the unlock state now,
				// mirroring the branch CreateList used to build the row.
				if ( p.IsUnlockedBlue1() == true ){
						
					if ( id == 1 ){
						p.Remove(p.GetBlue1DmgPrice());
						p.UpdateBlue1Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetBlue1SpdPrice());
						p.UpdateBlue1Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetBlue1ScpPrice());
						p.UpdateBlue1Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedBlue1Price());
					p.UnlockedBlue1();
				}
			break;
			// Id 1 is speed and id 2 is range here, matching the slow rows in CreateList.
			case SLOW1:
				if ( id == 1 ){
					p.Remove(p.GetSlow1SpdPrice());
					p.UpdateSlow1Spd();
				}
				else if ( id == 2 ){
					p.Remove(p.GetSlow1ScpPrice());
					p.UpdateSlow1Scp();
				}
			break;
			case RED2:
				if ( p.IsUnlockedRed2() == true ){
					if ( id == 1 ){
						p.Remove(p.GetRed2DmgPrice());
						p.UpdateRed2Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetRed2SpdPrice());
						p.UpdateRed2Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetRed2ScpPrice());
						p.UpdateRed2Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedRed2Price());
					p.UnlockedRed2();
				}
			break;
			case GREEN1:
				if ( id == 1 ){
					p.Remove(p.GetGreen1DmgPrice());
					p.UpdateGreen1Dmg();
				}
				else if ( id == 2 ){
					p.Remove(p.GetGreen1SpdPrice());
					p.UpdateGreen1Spd();
				}
				else if ( id == 3 ){
					p.Remove(p.GetGreen1ScpPrice());
					p.UpdateGreen1Scp();
				}
			break;
			case GREEN2:
				if ( p.IsUnlockedGreen2() == true ){
					if ( id == 1 ){
						p.Remove(p.GetGreen2DmgPrice());
						p.UpdateGreen2Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetGreen2SpdPrice());
						p.UpdateGreen2Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetGreen2ScpPrice());
						p.UpdateGreen2Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedGreen2Price());
					p.UnlockedGreen2();
				}
			break;
			case YELLOW1:
				if ( id == 1 ){
					p.Remove(p.GetYellow1DmgPrice());
					p.UpdateYellow1Dmg();
				}
				else if ( id == 2 ){
					p.Remove(p.GetYellow1SpdPrice());
					p.UpdateYellow1Spd();
				}
				else if ( id == 3 ){
					p.Remove(p.GetYellow1ScpPrice());
					p.UpdateYellow1Scp();
				}
			break;
			case YELLOW2:
				if ( p.IsUnlockedYellow2() == true ){
					if ( id == 1 ){
						p.Remove(p.GetYellow2DmgPrice());
						p.UpdateYellow2Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetYellow2SpdPrice());
						p.UpdateYellow2Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetYellow2ScpPrice());
						p.UpdateYellow2Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedYellow2Price());
					p.UnlockedYellow2();
				}
			break;
			case BERTHA1:
				if ( p.IsUnlockedBertha1() == true ){
					if ( id == 1 ){
						p.Remove(p.GetBertha1DmgPrice());
						p.UpdateBertha1Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetBertha1SpdPrice());
						p.UpdateBertha1Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetBertha1ScpPrice());
						p.UpdateBertha1Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedBertha1Price());
					p.UnlockedBertha1();
				}
			break;
			case BERTHA2:
				if ( p.IsUnlockedBertha2() == true ){
					if ( id == 1 ){
						p.Remove(p.GetBertha2DmgPrice());
						p.UpdateBertha2Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetBertha2SpdPrice());
						p.UpdateBertha2Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetBertha2ScpPrice());
						p.UpdateBertha2Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedBertha2Price());
					p.UnlockedBertha2();
				}
			break;		
			// Like slow, EM1 uses id 1 for speed and id 2 for range once it is unlocked.
			case EM1:
				if ( p.IsUnlockedEm1() == true ){
					if ( id == 1 ){
						p.Remove(p.GetEm1SpdPrice());
						p.UpdateEm1Spd();
					}
					else if ( id == 2 ){
						p.Remove(p.GetEm1ScpPrice());
						p.UpdateEm1Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedEm1Price());
					p.UnlockedEm1();
				}
			break;
			case BLUE2:
				if ( p.IsUnlockedBlue2() == true ){
					if ( id == 1 ){
						p.Remove(p.GetBlue2DmgPrice());
						p.UpdateBlue2Dmg();
					}
					else if ( id == 2 ){
						p.Remove(p.GetBlue2SpdPrice());
						p.UpdateBlue2Spd();
					}
					else if ( id == 3 ){
						p.Remove(p.GetBlue2ScpPrice());
						p.UpdateBlue2Scp();
					}
				}
				else{
					p.Remove(p.GetUnlockedBlue2Price());
					p.UnlockedBlue2();
				}
			break;
			}
			// update affichage
			CreateList();
			
			
		break;
		}
	}
}
