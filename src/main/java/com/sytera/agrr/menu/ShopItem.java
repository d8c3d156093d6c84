/*
 * Builds one tile in the store's scroll list: an outfit, a suit pack or a Facebook button. Its
 * background, art and overlays are chosen from the unlock flags and counters in Settings at
 * construction time. Clicks on owned outfits write Settings.currentOutfit, while clicks on locked
 * outfits and on the suit tiles go to StoreScreen.tryToBuy or to the billing manager. Press,
 * release and contains show or hide the pressed overlay, and checkIfNowBought rebuilds a locked
 * tile once Settings reports it unlocked.
 */
package com.sytera.agrr.menu;

import com.sytera.agrr.Assets;
import com.sytera.agrr.Settings;
import com.sytera.agrr.screens.StoreScreen;
import com.sytera.core.AVGame;
import com.sytera.scene.AVSprite;
import com.sytera.scene.text.AVTextObject;
import com.sytera.scroll.AVScrollView;
import com.sytera.scroll.AVScrollViewItem;

/**
 * A scroll-list entry whose look is fixed at construction, apart from three things: the selected
 * highlight, the pressed overlay and a one-way switch from locked to owned.
 */
public class ShopItem extends AVScrollViewItem {

	private final StoreScreen storeScreen;
	private final ShopItemEnum item;

	/**
	 * True only for an outfit that was locked when the tile was built. checkIfNowBought acts only
	 * while this is set and clears it after rebuilding, so the rebuild happens at most once.
	 */
	private boolean canUnlock;

	/**
	 * back is set for every item. selected and clicked stay null for the two suit tiles, and art
	 * stays null for the Facebook tile, which is why the touch handlers and setSelected check for
	 * null.
	 */
	private AVSprite back;
    private AVSprite selected;
	private AVSprite clicked;
	private AVSprite art;

    @Override
    public void setTint(float r, float g, float b, float a) {

    }

    @Override
    public void setState(boolean locked) {

    }

    @Override
    protected void onMove(float pTouchAreaLocalX, float pTouchAreaLocalY) {
    }

    @Override
    protected void onClick(float pTouchAreaLocalX, float pTouchAreaLocalY, AVGame game){
        // The three non-outfit items are checked first, so only outfit values reach the switch
        // below.
        if (item == ShopItemEnum.INFINITE_SUITS) {

            storeScreen.tryToBuy(9);
        }else if(item == ShopItemEnum.FACEBOOK){

        } else if (item == ShopItemEnum.SUITS_3) {
            // The purchase request is wrapped so that an exception thrown by the billing manager
            // does not leave the click handler.
            try {
                game.getBase().getBillingManager().requestPurchase(Settings.purchaseCodes[7]);
            } catch (final Exception e) {
            }
            System.out.println("in click");
        } else {
            // Each outfit follows one rule: while its Settings unlock flag is false, the click
            // asks StoreScreen to buy it with that outfit's index; otherwise it becomes
            // Settings.currentOutfit. ORIGINAL has no flag and is always equipped, and the
            // highlight is not changed here.
            switch (item) {
                case ORIGINAL:
                    Settings.currentOutfit = Settings.Outfit.ORIGINAL;
                    break;
                case PENGUIN:
                    if (!Settings.unlockedPenguin) {
                        storeScreen.tryToBuy(10);
                    } else {
                        Settings.currentOutfit = Settings.Outfit.PENGUIN;
                    }
                    break;
                case BANANA_GRAN:
                    if (!Settings.unlockedBanana) {
                        storeScreen.tryToBuy(2);
                    } else {
                        Settings.currentOutfit = Settings.Outfit.BANANA;
                    }
                    break;
                case SEVENTIES:
                    if (!Settings.unlockedAfro) {
                        storeScreen.tryToBuy(3);
                    } else {
                        Settings.currentOutfit = Settings.Outfit.SEVENTIES;
                    }
                    break;
                case WONDER:
                    if (!Settings.unlockedWonder) {
                        storeScreen.tryToBuy(4);
                    } else {
                        Settings.currentOutfit = Settings.Outfit.WONDER;
                    }
                    break;
                case ZOMBIE:
                    if (!Settings.unlockedZombie) {
                        storeScreen.tryToBuy(5);
                    } else {
                        Settings.currentOutfit = Settings.Outfit.ZOMBIE;
                    }
                    break;
                case DINO:
                    if (!Settings.unlockedDino) {
                        storeScreen.tryToBuy(11);
                    } else {
                        System.out.println("Clicked on Dino");
                        Settings.currentOutfit = Settings.Outfit.DINO;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Throws instead of building when Settings.radiationSuits is -1 for either suit tile or the
     * Facebook tile, and for the Facebook tile once facebookedOnComplete is set, so callers must
     * handle the exception.
     */
    public ShopItem(final ShopItemEnum item, AVGame game, StoreScreen storeScreen, AVScrollView itemScroll) throws Exception {
		super();
		this.storeScreen = storeScreen;
		// Assigned before any branch because isCurrentOutfit, called further down in the
		// constructor, switches on this field.
		this.item = item;
		canUnlock = false;

		if(item == ShopItemEnum.FACEBOOK){
			if(Settings.radiationSuits == -1){
				throw new Exception("got infinite suits");
			}
			if(Settings.facebookedOnComplete){
				throw new Exception("ALREADY POSTED TO FACEBOOK");
			}

			// The Facebook tile adds no art sprite, so only these three sprites become its
			// children.
			back = new AVSprite(Assets.title3.getTextureRegion("Facebook Button"));
			addChild(back);

			selected = new AVSprite(Assets.title3.getTextureRegion("panel-store-hilight"));
			selected.visible = false;
			addChild(selected);

			clicked = new AVSprite(Assets.title3.getTextureRegion("Facebook Button Pressed"));
			clicked.visible = false;
			addChild(clicked);

		} else {
		if (item == ShopItemEnum.INFINITE_SUITS) {
            if(Settings.radiationSuits == -1){
                throw new Exception("got infinite suits");
            }
			back = new AVSprite(Assets.title2.getTextureRegion("panel-store-normal-free"));
			addChild(back);

			// The art is scaled to 0.7, centred on back and shifted 20 on y. For example, with
			// back 200 wide at x 0 and art 100 wide, x = 0 + 100 - 100*0.7/2 = 65.
			art = new AVSprite(Assets.title3.getTextureRegion("7"));
			art.setScale(0.7f);
			art.setPosition(
					back.getX() + (back.getWidth() / 2) - ((art.getWidth() * art.scaleX) / 2),
					back.getY() + (back.getHeight() / 2) - ((art.getHeight() * art.scaleY) / 2) + 20);

            // The suit tiles create no selected or clicked sprite, so they never show a highlight
            // or a pressed state.
            AVTextObject freeText = new AVTextObject(Assets.font, "infinite");
			freeText.setPosition(back.getX() + back.getWidth() / 2 - freeText.getWidth() / 2, back.getY() + 30);
			addChild(freeText);

		} else if (item == ShopItemEnum.SUITS_3) {
			canUnlock = false;
            if(Settings.radiationSuits == -1){
                throw new Exception("got infinite suits");
            }
			back = new AVSprite(Assets.title2.getTextureRegion("panel-store-normal-free"));
			addChild(back);

			art = new AVSprite(Assets.title3.getTextureRegion("7"));
			art.setScale(0.7f);
			art.setPosition(
					back.getX() + (back.getWidth() / 2) - ((art.getWidth() * art.scaleX) / 2),
					back.getY() + (back.getHeight() / 2) - ((art.getHeight() * art.scaleY) / 2) + 20);

            AVTextObject freeText = new AVTextObject(Assets.font, "x3");
			freeText.setPosition(back.getX() + back.getWidth() / 2 - freeText.getWidth() / 2, back.getY() + 30);
			addChild(freeText);

		} else {

			// unlocked picks the panel variant and outfitName names the art region. The suit and
			// Facebook values never get here because the branches above handle them.
			boolean unlocked = false;
			String outfitName = "";

			switch (item) {
			case ORIGINAL:
				unlocked = true;
				outfitName = "original";
				break;
			case PENGUIN:
				unlocked = Settings.unlockedPenguin;
				outfitName = "penguin";
				// canUnlock is set only for outfits that have an unlock flag, so ORIGINAL, which
				// is always unlocked, is never rebuilt by checkIfNowBought.
				canUnlock = !unlocked;
				break;
			case BANANA_GRAN:
				unlocked = Settings.unlockedBanana;
				outfitName = "banana";
				canUnlock = !unlocked;
				break;
			case SEVENTIES:
				unlocked = Settings.unlockedAfro;
				outfitName = "seventies";
				canUnlock = !unlocked;
				break;
			case WONDER:
				unlocked = Settings.unlockedWonder;
				outfitName = "wonder";
				canUnlock = !unlocked;
				break;
			case ZOMBIE:
				unlocked = Settings.unlockedZombie;
				outfitName = "zombie";
				canUnlock = !unlocked;
				break;
			case DINO:
				unlocked = Settings.unlockedDino;
				outfitName = "dino";
				canUnlock = !unlocked;
				break;
			case FACEBOOK:
				break;
			case INFINITE_SUITS:
				break;
			case SUITS_3:
				break;
			default:
				break;
			}

			// The background, and the pressed overlay below, each come in a locked and an owned
			// variant; checkIfNowBought later swaps both to the owned variant.
			if (!unlocked) {
				back = new AVSprite(Assets.title2.getTextureRegion("panel-store-normal-free"));
				addChild(back);
			} else {
				back = new AVSprite(Assets.title3.getTextureRegion("panel-store-normal"));
				addChild(back);
			}

			// While locked, penguin and dino get an extra level label, centred horizontally on
			// back and offset 25 on y. It is not kept when checkIfNowBought rebuilds the children.
			if (item == ShopItemEnum.PENGUIN && !Settings.unlockedPenguin) {
				final AVSprite levelLabel = new AVSprite(Assets.title3.getTextureRegion("lvl26"));
				addChild(levelLabel);
				levelLabel.setPosition(back.getX() + (back.getWidth() / 2) - (levelLabel.getWidth() / 2), back.getY() + 25f);
			}
			if (item == ShopItemEnum.DINO && !Settings.unlockedDino) {
				final AVSprite levelLabel = new AVSprite(Assets.title3.getTextureRegion("lvl32"));
				addChild(levelLabel);
				levelLabel.setPosition(back.getX() + (back.getWidth() / 2) - (levelLabel.getWidth() / 2), back.getY() + 25f);
			}

			// The art is not scaled here, so its centre lands on back's centre shifted 30 on y.
			art = new AVSprite(Assets.title3.getTextureRegion(outfitName));
			art.setPosition(
					back.getX() + (back.getWidth() / 2) - ((art.getWidth() * art.scaleX) / 2),
					back.getY() + (back.getHeight() / 2) - ((art.getHeight() * art.scaleY) / 2) + 30);

            // isCurrentOutfit sets only the starting highlight; later changes come through
            // setSelected.
            selected = new AVSprite(Assets.title3.getTextureRegion("panel-store-hilight"));
            if(!isCurrentOutfit()){
                selected.visible = false;
            }
			addChild(selected);

			if (unlocked) {
				clicked = new AVSprite(Assets.title3.getTextureRegion("panel-store-press"));
				addChild(clicked);				
			} else {
				clicked = new AVSprite(Assets.title2.getTextureRegion("panel-store-press-free"));
				addChild(clicked);				
			}
			clicked.visible = false;

		}
		// Reached by both suit tiles and every outfit, so the art is the last child added; the
		// Facebook branch never gets here.
		addChild(art);
		}
		
	}
	
	@Override
	public boolean contains(float tX, float tY) {
        
        // Hit testing uses only the background bounds. A touch point outside them also hides the
        // pressed overlay, so it does not stay shown after the finger moves off the tile.
        boolean contain = back.contains(tX, tY);
        if(!contain && clicked != null){
        	clicked.visible = false; 
        }
        return contain;
	}

	@Override
	protected void onPress(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(clicked != null){
			clicked.visible = true;
		}
	}

	@Override
	protected void onRelease(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(clicked != null){
			clicked.visible = false;
		}
	}

	@Override
	public float getWidth() {
		return 0;
	}

	/**
	 * Does nothing for the suit tiles, which have no highlight sprite.
	 */
	public void setSelected(boolean b) {
		if(selected != null){
			selected.visible = b;
		}
	}

	/**
	 * Checks Settings and, once this tile's outfit flag turns true, replaces the locked background
	 * and pressed overlay with the owned variants. Suit and Facebook items are excluded both
	 * through canUnlock and through the explicit checks.
	 */
	public void checkIfNowBought() {
		if (canUnlock && item != ShopItemEnum.FACEBOOK
                && item != ShopItemEnum.INFINITE_SUITS
                && item != ShopItemEnum.SUITS_3) {
			boolean unlocked = false;

			switch (item) {
			case ORIGINAL:
				unlocked = true;
				break;
			case PENGUIN:
				unlocked = Settings.unlockedPenguin;
				break;
			case BANANA_GRAN:
				unlocked = Settings.unlockedBanana;
				break;
			case SEVENTIES:
				unlocked = Settings.unlockedAfro;
				break;
			case WONDER:
				unlocked = Settings.unlockedWonder;
				break;
			case ZOMBIE:
				unlocked = Settings.unlockedZombie;
				break;
			case DINO:
				unlocked = Settings.unlockedDino;
				break;
			case FACEBOOK:
				break;
			case INFINITE_SUITS:
				break;
			case SUITS_3:
				break;
			default:
				break;				
			}

			if(unlocked){
				// All children are removed and added again in the order back, selected, clicked,
				// art. The existing selected and art sprites are reused and any level label is
				// dropped.
				removeAllChildren();
				back = new AVSprite(Assets.title3.getTextureRegion("panel-store-normal"));
				addChild(back);
				addChild(selected);
				clicked = new AVSprite(Assets.title3.getTextureRegion("panel-store-press"));
				clicked.visible = false;
				addChild(clicked);
				addChild(art);
				// Cleared so that later calls return without rebuilding.
				canUnlock = false;
			}

		}
	}

    @Override
    public void onClick(float xPos, float yPos){

    }

	public enum ShopItemEnum {
        INFINITE_SUITS,
        ORIGINAL,
        BANANA_GRAN,
        PENGUIN,
        SEVENTIES,
        WONDER,
        ZOMBIE,
        FACEBOOK,
        SUITS_3,
        DINO
	}

	
	public ShopItemEnum getItem(){
		return item;
	}

	/**
	 * Maps each outfit value to its Settings.Outfit constant and compares it with currentOutfit;
	 * the names can differ, for example BANANA_GRAN maps to BANANA. The suit and Facebook items
	 * always report false.
	 */
	public boolean isCurrentOutfit() {
		boolean isCurrent = true;
		switch (this.item) {
		case ORIGINAL:
			isCurrent = Settings.currentOutfit == Settings.Outfit.ORIGINAL;
			break;
		case PENGUIN:
			isCurrent = Settings.currentOutfit == Settings.Outfit.PENGUIN;
			break;
		case BANANA_GRAN:
			isCurrent = Settings.currentOutfit == Settings.Outfit.BANANA;
			break;
		case SEVENTIES:
			isCurrent = Settings.currentOutfit == Settings.Outfit.SEVENTIES;
			break;
		case WONDER:
			isCurrent = Settings.currentOutfit == Settings.Outfit.WONDER;
			break;
		case ZOMBIE:
			isCurrent = Settings.currentOutfit == Settings.Outfit.ZOMBIE;
			break;
		case DINO:
			isCurrent = Settings.currentOutfit == Settings.Outfit.DINO;
			break;
		case FACEBOOK:
		case INFINITE_SUITS:
		case SUITS_3:
		default:
			isCurrent = false;
			break;
		}

        return isCurrent;
	}

}
