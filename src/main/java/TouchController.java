/**
 * Turns pointer events on a rotated 480x320 screen into simulated key presses and releases sent to
 * the game canvas. The pointer callbacks only record the rotated position and an action code in
 * static fields, and update(), run once per frame, acts on them. update() first sends the releases
 * queued last frame, then compares the game state with the last one seen; on a change it clears
 * every button and cell and runs the setup method for the new state, and on each frame it runs
 * that state's handler. Handlers test two tables: buttonTable, fixed rectangles whose type decides
 * when their key fires (handleTouch), and hitBoxes, a flat array of menu cells (findHitIndex). A
 * key fired on lift is marked in pressed[] by queueRelease and released at the start of the next
 * update, so the press and the release reach the canvas in different frames.
 */
final class TouchController {

	/***************************************************************************** 
	 * TOUCH PRIVATE METHODS
	 *****************************************************************************/	
	final void onPointerPressed(int x, int y) {
		// map the pointer into the rotated screen coordinates
		touchX = y;
		// The pointer is turned a quarter turn: the raw y becomes touchX and the raw x is mirrored
		// against 320. For example, raw (10, 100) gives touchX 100 and touchY 310. The release and
		// drag callbacks repeat this mapping, so all three must change together.
		touchY = 320 - x;

		// The action stays set until another pointer event or a handler's resetTouch clears it, so
		// the next update() still sees it.
		touchAction = KEY_PRESSED;

		// The popup receives the rotated coordinates, not the raw ones.
		TextPopup.pointerPressed(touchX, touchY);
	}

	final void onPointerReleased(int x, int y) {
		touchX = y;
		touchY = 320 - x;

		touchAction = KEY_RELEASED;

		TextPopup.pointerReleased(touchX, touchY);  // popup

		// page buttons of the full list
		if (GameCanvas.currentMenu == 2) {
			// Only in list menu 2: a lift inside the upper arrow (142,30 36x20) moves back and one
			// inside the lower arrow (142,190) moves forward, within 0..listItemCount-1 and with
			// no wrap-around.
			if (GameCanvas.selectedItem > 0 && GameCanvas.isPointerInRect(142, 30, 36, 20)) {
				GameCanvas.selectedItem--;
			} else if (GameCanvas.selectedItem < GameCanvas.listItemCount - 1
					&& GameCanvas.isPointerInRect(142, 190, 36, 20)) {
				GameCanvas.selectedItem++;
			} else {
				// A lift anywhere else leaves the selection alone and sends no change notice.
				return;
			}
			GameCanvas.notifyChange(24);
		}
	}

	final void onPointerDragged(int x, int y) {
		touchX = y;
		touchY = 320 - x;

		// A drag counts as KEY_REPEATED, so sliding onto a FREE button presses it just as a direct
		// touch would.
		touchAction = KEY_REPEATED;
		TextPopup.pointerDragged(touchX, touchY);
	}
	
	/*
	 * call game canvas method to simulate key pressed
	 */
	private static void pressKey(int key) {
		// The flag is true only while keyPressed handles this simulated key.
		GameCanvas.keyPressEnabled = true;
		game.keyPressed(key);
		GameCanvas.keyPressEnabled = false;
	}

	private static void resetKeyState() {
		// Clears the same static touch fields that resetTouch clears.
		System.out.println("    Touch :: Reset key");
		clearTouchState();
	}

	/*
	 * call game canvas method to simulate key released
	 */
	private static void releaseKey(int key) {
		GameCanvas.keyReleaseEnabled = true;
		game.keyReleased(key);
		GameCanvas.keyReleaseEnabled = false;
	}

	private static int getGameState() {
		return GameCanvas.gameState;
	}

	private static int getSecondaryState() {
		// Both of these always return -1, the same value the last-seen fields start with, so only
		// the game state can make refreshState report a change.
		return -1;
	}

	private static int getTertiaryState() {
		return -1;
	}

	private static void resetTouch() {
		touchX 		= RESET_VALUE;
		touchY 		= RESET_VALUE;
		touchAction = NO_ACTION;
		// idleFrames becomes -1, so the idleFrames < 0 checks in update pass on the very next
		// frame.
		idleFrames  = NO_TOUCH_FRAMES;
	}

	/**
	 * Static and package-visible, so other code can drop a pending touch without an instance.
	 */
	static void clearTouchState() {
		touchX 		= RESET_VALUE;
		touchY 		= RESET_VALUE;
		touchAction = NO_ACTION;
		idleFrames  = NO_TOUCH_FRAMES;
	}

	/*
	 * refresh the stored key state, return true if the state was changed.
	 */
	private boolean refreshState() {
		// Each current value is compared with its last-seen copy, and the copy is updated on a
		// mismatch. Because the other two sources are fixed at -1, the result is true exactly when
		// GameCanvas.gameState differs from lastGameState. That includes the first call, since
		// lastGameState starts at -1.
		boolean changed;
		changed = false;

		int currentGameState;
		int secondaryState;
		int tertiaryState;
		currentGameState 		= getGameState();
		secondaryState 	= getSecondaryState();
		tertiaryState 	= getTertiaryState();

		if (currentGameState != lastGameState) {
			lastGameState 	= currentGameState;
			changed 	= true;
		}

		if (secondaryState != lastSecondaryState) {
			lastSecondaryState 	= secondaryState;
			changed 	= true;
		}

		if (tertiaryState != lastTertiaryState) {
			lastTertiaryState 	= tertiaryState;
			changed 	= true;
		}

		return changed;
	}

	/***************************************************************************** TOUCH INTERFACE *****************************************************************************/
	/*
	 * update method, called once per frame. It releases the keys queued by the buttons, monitors the state of the game
	 * and sets up the buttons of the current game state.
	 */
	public final void update() {
		int i;
		// Sends the releases that queueRelease marked during the previous frame, then clears the
		// marks. This loop covers the 16 entries of pressed, not all rows of buttonTable.
		for (i = 0; i < MAX_BUTTONS; i++) {
			if (pressed[i]) {
				releaseKey(buttonTable[i][BTN_KEYCODE]);
				touchAction = NO_ACTION;
				pressed[i] = false;
			}
		}

		stateChanged = refreshState();
		// On a state change, touch, cells, soft-key flags and every row of buttonTable are reset
		// before the case below sets up the new state's buttons.
		if (stateChanged) {
			resetTouch();
			clearHitBoxes();
			resetKeyState();
			setSoftKeys(false, false);
			hideAllButtons();
		} else {
			// Keeps idleFrames counting down while the state holds, so it stays negative after a
			// reset to -1.
			idleFrames--;
		}

		
		// Each case follows the same pattern: a setup call when the state has just changed or
		// initDone was raised, then the per-frame handler. States not listed here return at
		// default with all buttons hidden.
		switch (lastGameState) {
		case 2:
			// Setting initDone from outside forces the setup to run again. The log line is printed
			// only when the setup was triggered by a state change alone.
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initMainMenu();
				resetMenuState();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				layoutMenu();
				// Returns early when no redraw is pending. Otherwise it falls through to the break
				// and clears pendingRedraw at the end.
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 4:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initKeypad();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleKeypad();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 5:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initDialog();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleDialog();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 6:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initOptionsMenu();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleOptionsMenu();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 8:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initGameButtons();
				addOptionalButton();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				updateGameButtons();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 9:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				// State 9 has no setup method here; updateSplash enables its full-screen button
				// frame by frame.
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				updateSplash();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 12:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initPrompt();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handlePrompt();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 14:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initSimpleMenu();
				resetSelection();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				layoutList();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 15:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initList();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleList();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 18:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				showFullScreen();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleTouchOnly();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 21:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initConfirm();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleConfirm();
				if (!pendingRedraw) {
					return;
				}
			}
			break;
		case 23:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initSelect();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleSelect();
				if (!pendingRedraw) {
					return;
				}
			}
			break;

		case 27:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initHelpMenu();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handleHelpMenu();
				if (!pendingRedraw) {
					return;
				}
			}
			break;

		case 24:
			if (stateChanged || initDone) {
				if (!initDone) {
					System.out.println("    Touch :: Init Touch ...");
				}
				initDone = false;
				initPauseMenu();
				updateSoftKeys();
			}

			if (idleFrames < 0) {
				handlePauseMenu();
				if (!pendingRedraw) {
					return;
				}
			}
			break;

		default:
			return;
		}

		// Reached only when a handler did not return early or the idle check failed.
		pendingRedraw = false;
		
	}// update


	/*
	 * mark the button with this key code so that its key is released on the next update
	 */
	private void queueRelease(int keyCode) {
		// Marks the first row within the first 16 whose keycode matches. For keycodes shared by
		// two rows, 49 and 51, the number row is marked; either way the same keycode is released.
		// SCANCODE_GRID (0x35, which is 53) matches the NUM_5 row and 42 matches row 11. If no row
		// matches, nothing is queued and update never releases that key.
		int i;
		for (i = 0; i < MAX_BUTTONS; i++) {
			if (buttonTable[i][BTN_KEYCODE] == keyCode) {
				pressed[i] = true;
				return;
			}
		}
	}

	private static boolean isEnabled(int btn) {
		// A state above zero covers both enabled (1) and pressed (2).
		if (buttonTable[btn][BTN_STATE] > 0) {
			return true;
		}
		return false;
	}

	private static void disable(int btn) {
		buttonTable[btn][BTN_STATE] = BUTTON_DISABLED;
	}

	private static void setButton(int buttonId, int dx, int dy, int width,
			int height, int state) {
		buttonTable[buttonId][BTN_X] = dx;
		buttonTable[buttonId][BTN_Y] = dy;
		buttonTable[buttonId][BTN_WIDTH] = width;
		buttonTable[buttonId][BTN_HEIGHT] = height;
		// The last parameter is written to the type column. The state column is always reset to
		// enabled, so a button that was pressed shows as unpressed after being set up again.
		buttonTable[buttonId][BTN_STATE] = BUTTON_ENABLED;
		buttonTable[buttonId][BTN_TYPE] = state;
	}

	private void showButton(int buttonId, int dx, int dy, int width, int height) {
		// CYCLE buttons fire only when the pointer is lifted over them.
		setButton(buttonId, dx, dy, width, height, BUTTON_CYCLE);
	}

	private void setButtonEnabled(int buttonId, int dx, int dy, int width,
			int height, boolean active) {
		int state;
		// An active button becomes CYCLE, which fires on lift. Otherwise it is FREE, which presses
		// on touch and releases on lift or when the pointer leaves it.
		state = BUTTON_FREE;

		if (active) {
			state = BUTTON_CYCLE;
		}

		setButton(buttonId, dx, dy, width, height, state);
	}

	private static boolean hitButton(int buttonId, int dx, int dy) {
		// Both edges count as inside. For example, x 0 with width 480 accepts 0 through 480. The
		// cell test in findHitIndex excludes the far edges.
		if (dx < buttonTable[buttonId][BTN_X]
				|| dx > buttonTable[buttonId][BTN_X]
						+ buttonTable[buttonId][BTN_WIDTH]
				|| dy < buttonTable[buttonId][BTN_Y]
				|| dy > buttonTable[buttonId][BTN_Y]
						+ buttonTable[buttonId][BTN_HEIGHT]) {
			return false;
		}
		return true;
	}

	private void hideAllButtons() {
		int idx;
		// Walks all 19 rows of the table, past MAX_BUTTONS.
		for (idx = 0; idx < buttonTable.length; idx++) {
			disable(idx);
		}
	}

	private static void turnPage() {
		// On a lift over the left arrow the page goes back, wrapping to pageCount-1; the right
		// arrow goes forward modulo pageCount. With pageCount 3, page 0 goes back to 2 and page 2
		// goes forward to 0. Both arrows clear touchAction so the lift is used only once.
		if (GameCanvas.isPointerInRect(HIGH_SCORE_PREVIOUS_PAGE_X, HIGH_SCORE_PREVIOUS_PAGE_Y,
				HIGH_SCORE_PREVIOUS_PAGE_WIDTH, HIGH_SCORE_PREVIOUS_PAGE_HEIGHT)
				&& touchAction == KEY_RELEASED) {
			GameCanvas.selectedItem--;

			if (GameCanvas.selectedItem < 0) {
				GameCanvas.selectedItem = GameCanvas.pageCount - 1;
			}

			touchAction = NO_ACTION;
			return;
		} else if (GameCanvas.isPointerInRect(HIGH_SCORE_NEXT_PAGE_X,
				HIGH_SCORE_NEXT_PAGE_Y, HIGH_SCORE_NEXT_PAGE_WIDTH,
				HIGH_SCORE_NEXT_PAGE_HEIGHT)
				&& touchAction == KEY_RELEASED) {
			GameCanvas.selectedItem++;
			GameCanvas.selectedItem %= GameCanvas.pageCount;
			touchAction = NO_ACTION;
			return;
		}

		return;
	}

	private void handleTouch(int dx, int dy) {
		int i;
		int type;

		// Without an action no row can change state, so the table scan is skipped.
		if (touchAction == NO_ACTION) {
			return;
		}

		for (i = 0; i < buttonTable.length; i++) {
			type = buttonTable[i][BTN_TYPE];

			if (!isEnabled(i)) {
				continue;
			}

			switch (type) {
			// A FREE button sends its press once, when it first becomes pressed. It sends its
			// release when the pointer is lifted over it or when a held pointer slides off it.
			case BUTTON_FREE:
				if (hitButton(i, dx, dy)) {
					if (touchAction == KEY_RELEASED) {
						releaseKey(buttonTable[i][BTN_KEYCODE]);
						touchAction = NO_ACTION;
						buttonTable[i][BTN_STATE] = BUTTON_ENABLED;
						// resetTouch sets touchAction to NO_ACTION, so the press check below fails
						// and later rows see no action. dx and dy are parameters, so later rows
						// still test the old position.
						resetTouch();
					}

					if (touchAction == KEY_PRESSED
							|| touchAction == KEY_REPEATED) {
						if (buttonTable[i][BTN_STATE] != BUTTON_PRESSED) {
							pressKey(buttonTable[i][BTN_KEYCODE]);
						}

						buttonTable[i][BTN_STATE] = BUTTON_PRESSED;
					}
				} else {
					// The pointer moved off a held button, so its key is released here.
					if (buttonTable[i][BTN_STATE] == BUTTON_PRESSED) {
						releaseKey(buttonTable[i][BTN_KEYCODE]);
					}

					buttonTable[i][BTN_STATE] = BUTTON_ENABLED;
				}
				break;

			case BUTTON_CYCLE:
				if (hitButton(i, dx, dy)) {
					if (touchAction == KEY_RELEASED) {
						// The press goes out on lift, and queueRelease makes the next update send
						// the matching release. resetTouch runs before the state is set, so the
						// later press check in this case cannot mark the button pressed again.
						pressKey(buttonTable[i][BTN_KEYCODE]);
						resetTouch();
						buttonTable[i][BTN_STATE] = BUTTON_ENABLED;
						queueRelease(buttonTable[i][BTN_KEYCODE]);
					}

					// While the pointer is held, the button only shows as pressed; no key goes
					// out.
					if (touchAction == KEY_PRESSED
							|| touchAction == KEY_REPEATED) {
						buttonTable[i][BTN_STATE] = BUTTON_PRESSED;
					}
				} else {
					buttonTable[i][BTN_STATE] = BUTTON_ENABLED;
				}
				break;

			case BUTTON_SINGLE:
				// A SINGLE button fires on the first touch instead of on lift, with its release
				// queued for the next frame.
				if (hitButton(i, dx, dy)) {
					if (touchAction == KEY_PRESSED) {
						pressKey(buttonTable[i][BTN_KEYCODE]);
						resetTouch();
						queueRelease(buttonTable[i][BTN_KEYCODE]);
						buttonTable[i][BTN_STATE] = BUTTON_ENABLED;
					}

					if (touchAction == KEY_PRESSED
							|| touchAction == KEY_REPEATED) {
						buttonTable[i][BTN_STATE] = BUTTON_PRESSED;
					}
				} else {
					buttonTable[i][BTN_STATE] = BUTTON_ENABLED;
				}
				break;
			}

		} // for
	}

	public static boolean isPressed(int buttonName) {
		// Public queries of the state column. isActive is true for both enabled and pressed.
		if (buttonTable[buttonName][BTN_STATE] == BUTTON_PRESSED) {
			return true;
		}

		return false;
	}

	public static boolean isActive(int buttonName) {
		if (buttonTable[buttonName][BTN_STATE] != BUTTON_DISABLED) {
			return true;
		}

		return false;
	}

	private static void setButtonBounds(int buttonName, int dx, int dy,
			int width, int height) {
		// Changes only the geometry; the state, type and keycode stay as they were.
		buttonTable[buttonName][BTN_X] = dx;
		buttonTable[buttonName][BTN_Y] = dy;
		buttonTable[buttonName][BTN_WIDTH] = width;
		buttonTable[buttonName][BTN_HEIGHT] = height;
	}

	private static void setButtonKey(int btn, int scanCode) {
		// Replaces the keycode; each setup method gives the soft-key rows SCANCODE_LSK and
		// SCANCODE_RSK this way.
		buttonTable[btn][BTN_KEYCODE] = scanCode;
	}

	private void clearHitBoxes() {
		// Setting the count to zero empties the cell list without wiping the array. A touchedIndex
		// of -1 keeps a later lift from matching a press made before.
		cellCount = 0;
		touchedIndex = -1;
	}

	private void addGrid(int rows, int x, int y, int width, int height,
			int dx, int dy, int keyCode) {
		int i;
		int rx;
		int ry;
		rx = x;
		ry = y;

		// Lays out rows cells, each shifted by dx and dy from the one before. For example, 3 rows
		// from (135,51) with dy 38 give y 51, 89 and 127.
		for (i = 0; i < rows; i++) {
			addHitBox(rx, ry, width, height, keyCode);
			rx += dx;
			ry += dy;
		}

		// Cell 0 counts as touched until a press records another cell.
		touchedIndex = 0;
	}

	private void addHitBox(int dx, int dy, int width, int height, int keyCode) {
		// Each cell takes five ints, so cell n starts at n*5. MAX_CELLS 100 times 5 fills the
		// 500-int array, and cells past 100 are dropped.
		if (cellCount >= MAX_CELLS) {
			return;
		}

		int index = cellCount * CELL_SIZE;
		hitBoxes[index + CELL_X] = dx;
		hitBoxes[index + CELL_Y] = dy;
		hitBoxes[index + CELL_WIDTH] = width;
		hitBoxes[index + CELL_HEIGHT] = height;
		hitBoxes[index + CELL_KEYCODE] = keyCode;

		cellCount++;
	}

	private int findHitIndex(int dx, int dy) {
		// Returns the first cell containing the point, using the half-open test. A press or drag
		// records it as touchedIndex, and a lift fires only on the cell that was touched. For list
		// menu 2 the result is shifted by listOffset, so it is a list index.
		if (touchAction == NO_ACTION) {
			return -1;
		}

		int dest = -1;
		int j;
		int x, y;
		int width, height;
		int index;
		index = 0;
		for (j = 0; j < cellCount; j++) {
			x = hitBoxes[index + CELL_X];
			y = hitBoxes[index + CELL_Y];

			width = hitBoxes[index + CELL_WIDTH];
			height = hitBoxes[index + CELL_HEIGHT];
			index += CELL_SIZE;

			if (dx >= x && dy >= y && dx < x + width && dy < y + height) {
				dest = j;
				break;
			}
		}

		if (dest >= 0) {
			if (menuType == 2) {
				dest += GameCanvas.listOffset;
			}

			switch (touchAction) {
			case KEY_REPEATED:
			case KEY_PRESSED:
				touchedIndex = dest;
				break;

			case KEY_RELEASED:
				// indexOf is a substring test on the decimal text. For example, ignoredItems "12"
				// matches dest 1, 2 and 12. The string is emptied after a match, so it blocks one
				// lift.
				if (GameCanvas.ignoredItems.indexOf(dest + "") != -1) {
					GameCanvas.ignoredItems = "";
					return -1;
				}

				if (touchedIndex == dest) {
					if (menuType == 2) {
						GameCanvas.selectListItem(dest);
					} else {

						// dest is used as a cell index here; this path runs only when menuType is
						// not 2, so no offset was added.
						int _x = hitBoxes[dest * CELL_SIZE + CELL_X];
						int _y = hitBoxes[dest * CELL_SIZE + CELL_Y];
						int w = hitBoxes[dest * CELL_SIZE + CELL_WIDTH];
						int h = hitBoxes[dest * CELL_SIZE + CELL_HEIGHT];

						// only fire when the last touch is still inside the cell
						if (touchX > _x && touchY > _y && touchX < (_x + w)
								&& touchY < (_y + h)) {
							pressKey(hitBoxes[dest * CELL_SIZE + CELL_KEYCODE]);
							queueRelease(hitBoxes[dest * CELL_SIZE
									+ CELL_KEYCODE]);
						}
					}
				} else {
					// A lift on a different cell from the one pressed is dropped.
					resetTouch();
				}
				break;
			}
		}
		return dest;
	}

	private void updateSoftKeys() {
		// Portrait places the 80x25 soft keys in the bottom corners, at (0,295) and (400,295).
		// Landscape stacks them at x 200, y 100 and 132. With expandedMenu, SK1 becomes a 40x40
		// key at the top right (440,0), and expandedMenu is cleared once the left key goes away.
		if (!expandedMenu) {
			if (leftSoftKey) {
				if (landscape) {
					showButton(BTN_SK1, 200, 100, SOFT_KEY_WIDTH,
							SOFT_KEY_HEIGHT);
				} else {
					showButton(BTN_SK1, 0, 295, SOFT_KEY_WIDTH,
							SOFT_KEY_HEIGHT);
				}
			} else {
				disable(BTN_SK1);
			}
		} else {
			if (leftSoftKey) {
				showButton(BTN_SK1, 440, 0, SOFT_KEY_MENU_WIDTH,
						SOFT_KEY_MENU_HEIGHT);
			} else {
				disable(BTN_SK1);
				expandedMenu = false;
			}
		}

		if (rightSoftKey) {
			if (landscape) {
				showButton(BTN_SK2, 200, 132, SOFT_KEY_WIDTH,
						SOFT_KEY_HEIGHT);
			} else {
				showButton(BTN_SK2, 400, 295, SOFT_KEY_WIDTH,
						SOFT_KEY_HEIGHT);
			}
		} else {
			disable(BTN_SK2);
		}
	}

	private void setSoftKeys(boolean sk1, boolean sk2) {
		// Only sets the flags; updateSoftKeys must follow to place or disable the buttons, which
		// is why every setup method calls both.
		leftSoftKey = sk1;
		rightSoftKey = sk2;
	}

	/*
	 * buttons in the four corners of the screen.
	 */
	private void showOverlayButtons() {
		// Four 90x65 CYCLE buttons in the corners. 390+90 reaches the 480 edge and 230+65 stops at
		// 295, where the soft-key row begins.
		if (overlayShown) {
			showButton(BTN_NUM1, 0, 0, OVERLAY_WIDTH, OVERLAY_HEIGHT);
			showButton(BTN_NUM3, 390, 0,
					OVERLAY_WIDTH, OVERLAY_HEIGHT);
			showButton(BTN_NUM7, 0, 230,
					OVERLAY_WIDTH, OVERLAY_HEIGHT);
			showButton(BTN_NUM9, 390, 230, OVERLAY_WIDTH, OVERLAY_HEIGHT);
		}
	}

	private void hideOverlayButtons() {
		// Disables the corners but leaves overlayShown set.
		if (overlayShown) {
			disable(BTN_NUM1);
			disable(BTN_NUM3);
			disable(BTN_NUM7);
			disable(BTN_NUM9);
		}
	}

	/*
	 * changed the software keys on-the-fly. E.g. between LEFT+RIGHT and just LEFT, etc
	 */
	private void updateSoftKeyState() {
		boolean softLeft;
		boolean softRight;
		// A soft key is shown when its label is non-null and non-empty. The buttons are laid out
		// again only when this differs from the current flags.
		softLeft = GameCanvas.leftSoftKeyLabel != null && GameCanvas.leftSoftKeyLabel.length() > 0;
		softRight = GameCanvas.rightSoftKeyLabel != null && GameCanvas.rightSoftKeyLabel.length() > 0;

		if (softLeft != leftSoftKey || softRight != rightSoftKey) {
			leftSoftKey = softLeft;
			rightSoftKey = softRight;
			updateSoftKeys();
		}
	}

	/***************************************************************************** GAME STATE HANDLING *****************************************************************************/

	/*
	 * game state 2
	 */
	private void initMainMenu() {
		// Both soft keys start hidden; updateSoftKeyState turns them on from the labels on later
		// frames.
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void resetMenuState() {
		// A menuType of -1 makes layoutMenu rebuild the cells on the next frame.
		menuType = -1;
		itemCount = -1;
		challengeIndex = -1;
		betIndex = -1;
		clearHitBoxes();
	}

	private void layoutMenu() {
		int y;
		int dy;

		if (GameCanvas.currentMenu == 0
				|| GameCanvas.currentMenu == 3) {
			// Menus 0 and 3 get two CYCLE strips in the top and bottom middle (183,0 114x47 and
			// 183,265 114x42) that send the NUM2 and NUM8 keys.
			setButtonEnabled(BTN_NUM2, 183, 0, 114, 47, true);
			setButtonEnabled(BTN_NUM8, 183, 265, 114, 42, true);
		} else {
			disable(BTN_NUM2);
			disable(BTN_NUM8);
		}

		if (menuType == 2) {
			overlayShown = true;
			showOverlayButtons();
		} else {
			hideOverlayButtons();
		}

		// The cells are rebuilt only when the menu shown differs from the one last laid out.
		if (menuType < 0 || menuType != GameCanvas.currentMenu) {

			clearHitBoxes();
			menuType = GameCanvas.currentMenu;

			itemCount = (menuType == 2) ? GameCanvas.listItemCount
					: GameCanvas.menuItems[menuType].length;

			// remember where the disabled items sit in the menu
			if ((menuType == 0 || menuType == 3)
					&& (!TextPopup.isChallengeEnabled() || !TextPopup.isBetEnabled())) {
				// Records where item 30 (challenge) and item 102 (bet) sit when they are turned
				// off. The scan stops at the first item 102 found.
				for (int i = 0; i < itemCount; i++) {
					if (!TextPopup.isChallengeEnabled()
							&& GameCanvas.menuItems[menuType][i] == 30) {
						challengeIndex = i;
					}
					if (!TextPopup.isBetEnabled()
							&& GameCanvas.menuItems[menuType][i] == 102) {
						betIndex = i;
						break;// once one item is off, the ones after it are not looked at
					}
				}
			}

			// Centres the rows on the 320-high screen. For example, 4 items give 160 - 60 + 15 =
			// 115, and the last branch below subtracts 18 to reach 97.
			y = 160 - ((itemCount * 30) / 2) + 15;
			if (menuType == 2) {
				y += 10;
			}
			if (menuType == 3) {
				y += 9;
			}

			if (itemCount > 0) {
				if (menuType == 2) {
					System.out.println("555555555555");
					int x;
					x = 139;
					int initY;

					int w;
					int h;

					w = 202;
					h = 25;

					int compItemCount;
					compItemCount = 7;
					// At most 7 rows are made, or fewer when the list is shorter.
					compItemCount = (compItemCount <= GameCanvas.listItemCount) ? compItemCount : GameCanvas.listItemCount;

					// For 7 rows, (140 + 6) / 2 = 73, so initY is 87 and y is 51. The rows are
					// then 202x25 cells at x 139 every 38 px, from y 51 down to 279.
					initY = 160 - ((compItemCount * 20) + (1 * (compItemCount - 1))) / 2;

					y = initY - 9 - 17 - 10;

					dy = 38;

					addGrid(compItemCount, x, y, w, h, 0, dy, SCANCODE_GRID);
				} else if (menuType == 3 || menuType == 0) {
					if (!TextPopup.isChallengeEnabled()) {
						itemCount--;
					}
					if (!TextPopup.isBetEnabled()) {
						itemCount--;
					}
					itemCount = 6;
					int x;
					int h ;
					int w ;
					x = 135;
					y = 51;
					w =210;
					h = 23;
					System.out.println("22222222222222 w : " + w);
					dy = 38;

					addGrid(itemCount, x, y, w, h, 0, dy, SCANCODE_GRID);

				} else {
					System.out.println("4444444444444444");
					int x;
					x = 135;
					y += -9 + -9;

					int w ;
					w = 210;
					int h = 23;

					dy = 38;

					addGrid(itemCount, x, y, w, h, 0, dy, SCANCODE_GRID);
				}
			}
		}
		// Fixed buttons are checked first, then the cells; a cell hit is ignored while inputLocked
		// is set.
		handleTouch(touchX, touchY);
		int dest;
		if (!GameCanvas.inputLocked && (dest = findHitIndex(touchX, touchY)) >= 0) {
			// step over the items hidden from the menu
			if (menuType == 0 || menuType == 3) {
				if (!TextPopup.isChallengeEnabled()
						&& (GameCanvas.menuItems[menuType][dest + GameCanvas.menuOffset] == 30
								|| GameCanvas.menuItems[menuType][dest + GameCanvas.menuOffset] == 100 || GameCanvas.menuItems[menuType][dest
								+ GameCanvas.menuOffset] == 101)) {
					dest++;
					if (!TextPopup.isBetEnabled()
							&& GameCanvas.menuItems[menuType][dest + GameCanvas.menuOffset] == 102) {
						dest++;
					}
					dest %= GameCanvas.menuItems[menuType].length;
				} else if (!TextPopup.isBetEnabled()
						&& GameCanvas.menuItems[menuType][dest + GameCanvas.menuOffset] == 102) {
					dest++;
					if (challengeIndex > 0) {
						dest++;
					}
					dest %= GameCanvas.menuItems[menuType].length;
				} else if (betIndex > 0 && dest + GameCanvas.menuOffset > betIndex) {
					dest++;
					if (challengeIndex > 0) {
						dest++;
					}
					dest %= GameCanvas.menuItems[menuType].length;
				} else if (challengeIndex > 0 && dest + GameCanvas.menuOffset > challengeIndex) {
					dest++;
					dest %= GameCanvas.menuItems[menuType].length;
				}
			}
			// The stored selection is the full index, with menuOffset added back.
			GameCanvas.selectedItem = dest;
			GameCanvas.selectedItem += GameCanvas.menuOffset;
			resetTouch();
		}
		updateSoftKeyState();
	}

	private void showFullScreen() {
		// One FREE button covers the whole 480x320 screen. Any touch sends the NUM5 keycode and
		// lifting the pointer releases it.
		setButtonEnabled(BTN_NUM5, 0, 0, 480, 320, false);
	}

	private void handleTouchOnly() {
		handleTouch(touchX, touchY);
	}

	private void initGameButtons() {
		setSoftKeys(false, true);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);

		// keypad on the left side
		setButton(BTN_NUM1, 0, 183, QWERTY_WIDTH, QWERTY_HEIGHT, BUTTON_FREE);
		setButton(BTN_NUM3, 84, 183, QWERTY_WIDTH, QWERTY_HEIGHT,
				BUTTON_FREE);
		setButton(BTN_NUM9, 84, 267, QWERTY_WIDTH, QWERTY_HEIGHT,
				BUTTON_FREE);
		setButton(BTN_NUM0, 0, 267, QWERTY_WIDTH, QWERTY_HEIGHT,
				BUTTON_FREE);
		setButton(BTN_NUM4, 0, 225, QWERTY_WIDTH, QWERTY_HEIGHT,
				BUTTON_FREE);
		setButton(BTN_NUM6, 84, 225, QWERTY_WIDTH, QWERTY_HEIGHT, BUTTON_FREE);
		setButton(BTN_NUM8, 42, 267, QWERTY_WIDTH, QWERTY_HEIGHT,
				BUTTON_FREE);
		setButton(BTN_NUM2, 42, 183, QWERTY_WIDTH, QWERTY_HEIGHT, BUTTON_FREE);

		setButton(BTN_NUM5, 360, 245, 73, 73, BUTTON_FREE);
	}

	private void addOptionalButton() {

		// A cell, not a button, so it goes through findHitIndex and fires on lift with a queued
		// release. It is added only at setup, so a later change of specialKeyVisible takes effect
		// only after the next setup.
		if (GameCanvas.specialKeyVisible) {
			addHitBox(0, 0, HOVER_QWERTY_SPECIAL_WIDTH,
					HOVER_QWERTY_SPECIAL_HEIGHT, QWERTY_KEYCODE_SPECIAL);
		}
	}

	private void updateGameButtons() {
		int buttonName;
		int xPos;
		int yPos;
		int width;
		int height;
		boolean showRight = false;

		// Each frame, one soft key is shown. When the right soft key is inactive, SK1 is moved to
		// the 40x40 spot at the top right. Otherwise SK2 sits at the bottom right. setButtonBounds
		// overrides the portrait position updateSoftKeys just gave SK1.
		if (GameCanvas.isRightSoftKeyActive() == showRight) {
			rightSoftKey = showRight;
			leftSoftKey = true;
			updateSoftKeys();
			buttonName = BTN_SK1;

			xPos = 440;
			yPos = 0;
			width = SOFT_KEY_MENU_WIDTH;
			height = SOFT_KEY_MENU_HEIGHT;
		} else {
			rightSoftKey = true;
			leftSoftKey = showRight;
			updateSoftKeys();
			buttonName = BTN_SK2;
			xPos = 400;
			yPos = 295;
			width = SOFT_KEY_WIDTH;
			height = SOFT_KEY_HEIGHT;
		}

		setButtonBounds(buttonName, xPos, yPos, width, height);

		// The two shoot rows differ only in keycode (49 or 51). Choosing the row chooses which key
		// the 73x73 area at (405,140) sends. Player states 4 and 5 swap the choice.
		if (!GameCanvas.player.facingLeft) {
			disable(BTN_SHOOT_LEFT);
			shootButton = BTN_SHOOT_RIGHT;
			if (GameCanvas.player.state == 5 || GameCanvas.player.state == 4) {
				shootButton = BTN_SHOOT_LEFT;
			}
		} else {
			disable(BTN_SHOOT_RIGHT);
			shootButton = BTN_SHOOT_LEFT;
			if (GameCanvas.player.state == 5 || GameCanvas.player.state == 4) {
				shootButton = BTN_SHOOT_RIGHT;
			}
		}

		setButton(shootButton, 405, 140, 73, 73, BUTTON_FREE);

		handleTouch(touchX, touchY);
		// Only for its side effects on the special-key cell; the returned index is not used.
		findHitIndex(touchX, touchY);
	}

	/*
	 * game state 14
	 */
	private void initSimpleMenu() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void resetSelection() {
		// Same reset as resetMenuState, without the challenge and bet indices.
		menuType = -1;
		itemCount = -1;
		clearHitBoxes();
	}

	private void layoutList() {
		int dest;

		if (menuType < 0 || menuType != GameCanvas.currentMenu) {
			clearHitBoxes();

			menuType = GameCanvas.currentMenu;

			itemCount = (menuType == 2) ? GameCanvas.listItemCount
					: GameCanvas.menuItems[menuType].length;

			if (itemCount > 0) {
				int startX = 150;
				int startY = 0;
				int width = 190;
				int height = 32;
				int halfHeight;
				for (dest = 0; dest < itemCount; dest++) {
					// Rows step 39 px (21 + 18). For a menu other than 5 or 6: row 0 is 70 - 10 -
					// 9 - 18 = 33, row 1 is 72 and row 2 is 111. Menus 5 and 6 use +24 and -15
					// instead, and menu 6 is 56 px lower again.
					startY = 70 + (21 * dest);
					if (menuType == 6) {
						startY += 56;
					}
					if (menuType != 5 && menuType != 6) {
						startY = startY - 10;
						halfHeight = 9;
					} else {
						startY = startY - 9 + 24;
						halfHeight = 15;
					}
					
					startY = (startY - halfHeight) + (18 * (dest - 1));
					addHitBox(startX, startY, width, height, SCANCODE_GRID);// select by point

					overlayShown = true;
					showOverlayButtons();
				}
			}
		}

		handleTouch(touchX, touchY);

		int i;

		// Any hit, press or lift, moves the selection at once. The selection is changed, and
		// stateFrame restarted, only when the row differs from the current one.
		if (!GameCanvas.inputLocked && (i = findHitIndex(touchX, touchY)) >= 0) {
			dest = i;
			if (dest != GameCanvas.selectedItem) {
				GameCanvas.selectedItem = dest;
				GameCanvas.stateFrame = 0;
				resetTouch();
			}
		}
		updateSoftKeyState();
	}

	/*
	 * the full screen button is only active after frame 82 of this state
	 */
	private void updateSplash() {
		// Through frame 82 the full-screen key is off, so early touches are ignored; after that,
		// any touch sends NUM5.
		if (GameCanvas.stateFrame <= 82) {
			if (isEnabled(BTN_NUM5)) {
				disable(BTN_NUM5);
			}
		} else if (!isEnabled(BTN_NUM5)) {
			setButtonEnabled(BTN_NUM5, 0, 0, 480, 320,
					false);
		}

		handleTouch(touchX, touchY);
	}

	/*
	 * game state 5
	 */
	private void initDialog() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void handleDialog() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
		// Runs after handleTouch, which may already have cleared touchAction, and then checks the
		// page arrows.
		turnPage();
	}

	/**
	 * game state 6
	 */
	private void initOptionsMenu() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);

		// A FREE 108x31 strip at the bottom centre that sends the NUM8 key.
		setButtonEnabled(BTN_NUM8, 186, 283, 108, 31, false);
	}

	private void handleOptionsMenu() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 24
	 */
	private void initPauseMenu() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);

		// Same bottom-centre NUM8 strip as the options menu.
		setButtonEnabled(BTN_NUM8, 186, 283, 108, 31, false);
	}

	private void handlePauseMenu() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 27
	 */
	private void initHelpMenu() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void handleHelpMenu() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 4
	 */
	private void initKeypad() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
		// Two 40x27 CYCLE tabs near the top left and right edges that send the NUM4 and NUM6 keys.
		showButton(BTN_NUM4, 0, 34, 40, 27);
		showButton(BTN_NUM6, 440, 34, 40, 27);
	}

	private void handleKeypad() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 21
	 */
	private void initConfirm() {
		// This state and states 23 and 15 start with both soft keys shown; the others wait for
		// labels.
		setSoftKeys(true, true);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void handleConfirm() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 12
	 */
	private void initPrompt() {
		setSoftKeys(false, false);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void handlePrompt() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 23
	 */
	private void initSelect() {
		setSoftKeys(true, true);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void handleSelect() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/**
	 * game state 15
	 */
	private void initList() {
		setSoftKeys(true, true);
		updateSoftKeys();
		setButtonKey(BTN_SK1, SCANCODE_LSK);
		setButtonKey(BTN_SK2, SCANCODE_RSK);
	}

	private void handleList() {
		handleTouch(touchX, touchY);
		updateSoftKeyState();
	}

	/***************************************************************************** GENERAL VARIABLES *****************************************************************************/

	// Variables for this class
	public boolean[] pressed 			= new boolean[16];
	/**
	 * Static counter; negative values let the state handlers run.
	 */
	static int 		 idleFrames 		= 0;
	/**
	 * Raised from outside to force the current state's setup to run again.
	 */
	boolean 		 initDone 			= false;

	int 	 cellCount;
	/**
	 * 100 cells of 5 ints each.
	 */
	int[] 	 hitBoxes 					= new int[500];
	/**
	 * Cell index recorded on press; a lift fires only when it matches.
	 */
	int 	 touchedIndex;
	private boolean pendingRedraw 		= false;

	public boolean 	leftSoftKey 		= false;
	public boolean 	rightSoftKey 		= false;
	public boolean 	expandedMenu 		= false;
	/**
	 * Static and never set here; it selects the landscape soft-key positions.
	 */
	public static boolean 	landscape 	= false;
	public boolean 	overlayShown 		= false;
	/**
	 * The menu the cells were built for; -1 forces a rebuild.
	 */
	int 	 		menuType 			= -1;
	int 	 		itemCount 			= -1;

	/**
	 * Index of the challenge or bet item when it is turned off, otherwise -1; only values above 0
	 * shift the selection.
	 */
	public int challengeIndex 			= -1;
	public int betIndex 			= -1;

	/**
	 * Starts at -1 so the first update sees a change.
	 */
	int lastGameState = -1;
	int lastSecondaryState = -1;
	int lastTertiaryState = -1;

	boolean stateChanged = true;

	private int shootButton = 0;

	/**
	 * Set by the constructor; pressKey and releaseKey send keys through it.
	 */
	public static GameCanvas game;
	public static TouchController instance;

	/**
	 * Far off screen, so a cleared position hits no button or cell.
	 */
	public static final int RESET_VALUE = -9999;
	public static final int NO_ACTION = -1;

	public static int touchX = RESET_VALUE;
	public static int touchY = RESET_VALUE;
	public static int touchAction = NO_ACTION;

	/**
	 * Value resetTouch gives idleFrames, which lets handlers run at once.
	 */
	public static final int NO_TOUCH_FRAMES = -1;
	/**
	 * Values of the state column.
	 */
	public static final int BUTTON_DISABLED = 0;
	public static final int BUTTON_ENABLED = 1;
	public static final int BUTTON_PRESSED = 2;

	// Button table values
	public static final int BTN_X = 0;
	public static final int BTN_Y = 1;
	public static final int BTN_WIDTH = 2;
	public static final int BTN_HEIGHT = 3;
	/**
	 * Column indices of one buttonTable row.
	 */
	public static final int BTN_KEYCODE = 4;
	public static final int BTN_STATE = 5;
	public static final int BTN_TYPE = 6;

	// Button types
	public static final int BUTTON_FREE = 0;
	/**
	 * Values of the type column: FREE holds the key while touched, CYCLE fires on lift, SINGLE
	 * fires on touch.
	 */
	public static final int BUTTON_CYCLE = 1;
	public static final int BUTTON_SINGLE = 2;

	// Buttons, indices into the button table
	public static final int BTN_NUM0 = 0x00;
	public static final int BTN_NUM1 = 0x01;
	public static final int BTN_NUM2 = 0x02;
	public static final int BTN_NUM3 = 0x03;
	public static final int BTN_NUM4 = 0x04;
	public static final int BTN_NUM5 = 0x05;
	public static final int BTN_NUM6 = 0x06;
	public static final int BTN_NUM7 = 0x07;
	public static final int BTN_NUM8 = 0x08;
	public static final int BTN_NUM9 = 0x09;
	/**
	 * Rows 10 and 11 have no name constant. The table has 19 rows, but only the first 16 take part
	 * in queued releases.
	 */
	public static final int BTN_SHOOT_LEFT = 0x0C;
	public static final int BTN_SHOOT_RIGHT = 0x0D;
	public static final int BTN_SK1 = 0x0E;
	public static final int BTN_SK2 = 0x0F;

	/**
	 * Size of pressed[] and the limit of the release loops.
	 */
	public static final int MAX_BUTTONS = 16;

	/**
	 * touchAction values; NO_ACTION (-1) means nothing pending.
	 */
	public static final int KEY_REPEATED 	= 0;
	public static final int KEY_RELEASED 	= 1;
	public static final int KEY_PRESSED 	= 2;

	// Grid keys
	public static final int SCANCODE_GRID = 0x35;
	/**
	 * Given to the soft-key rows by each setup method.
	 */
	public static final int SCANCODE_LSK = -6;
	public static final int SCANCODE_RSK = -7;

	/*
	 * general button table data format. This is a two-dimensional array. The first index matches some number for each button
	 * and the second index is filled as follows:- x, y, width, height, keyCode, state (0 disabled, 1 enabled, 2 pressed)
	 * and button type.
	 */
	public static int buttonTable[][] = new int[][] {
			{ -1, -1, -1, -1, 48, 0, 0 }, // NUM_0
			{ -1, -1, -1, -1, 49, 0, 0 }, // NUM_1
			{ -1, -1, -1, -1, 50, 0, 0 }, // NUM_2
			{ -1, -1, -1, -1, 51, 0, 0 }, // NUM_3
			{ -1, -1, -1, -1, 52, 0, 0 }, // NUM_4
			{ -1, -1, -1, -1, 53, 0, 0 }, // NUM_5
			{ -1, -1, -1, -1, 54, 0, 0 }, // NUM_6
			{ -1, -1, -1, -1, 55, 0, 0 }, // NUM_7
			{ -1, -1, -1, -1, 56, 0, 0 }, // NUM_8
			{ -1, -1, -1, -1, 57, 0, 0 }, // NUM_9
			{ -1, -1, -1, -1, 35, 0, 0 }, // HASH
			{ -1, -1, -1, -1, 42, 0, 0 }, // STAR
			{ -1, -1, -1, -1, 49, 0, 0 }, // SHOOT_LEFT
			{ -1, -1, -1, -1, 51, 0, 0 }, // SHOOT_RIGHT
			{ -1, -1, -1, -1, 6, 0, 0 }, // SK1
			{ -1, -1, -1, -1, 7, 0, 0 }, // SK2
			{ -1, -1, -1, -1, -1, 0, 0 },
			{ -1, -1, -1, -1, 17, 0, 0 },
			{ -1, -1, -1, -1, 18, 0, 0 },
	};

	/**
	 * Private, so instances come only from getInstance.
	 */
	private TouchController(GameCanvas mainCanvas) {
		game = mainCanvas;
	}

	/**
	 * Only the first call uses its argument; later calls return the existing instance and keep the
	 * first canvas.
	 */
	public static TouchController getInstance(GameCanvas mainCanvas) {
		if (instance == null) {
			instance = new TouchController(mainCanvas);
		}
		return instance;

	}

	/**
	 * Size of each key in the 3x3 game block.
	 */
	public static final int QWERTY_WIDTH = 42;
	public static final int QWERTY_HEIGHT = 42;

	/**
	 * Matches the keycode of row 11, so its queued release goes through pressed[11].
	 */
	public static final int QWERTY_KEYCODE_SPECIAL = 42;

	// hit box layout: x, y, width, height, keyCode
	public static final int CELL_SIZE = 5;
	/**
	 * Offsets within one five-int cell.
	 */
	public static final int CELL_X = 0;
	public static final int CELL_Y = 1;
	public static final int CELL_WIDTH = 2;
	public static final int CELL_HEIGHT = 3;
	public static final int CELL_KEYCODE = 4;
	/**
	 * Cell limit; with CELL_SIZE it fills hitBoxes.
	 */
	private static final int MAX_CELLS = 100;

	/**
	 * Page arrows of 40x27 spanning x 184..224 and 258..298 at y 292..319, the lower edge of the
	 * screen.
	 */
	public static final int HIGH_SCORE_PREVIOUS_PAGE_X = 184;
	public static final int HIGH_SCORE_PREVIOUS_PAGE_Y = 292;
	public static final int HIGH_SCORE_PREVIOUS_PAGE_WIDTH = 40;
	public static final int HIGH_SCORE_PREVIOUS_PAGE_HEIGHT = 27;
	public static final int HIGH_SCORE_NEXT_PAGE_X = 258;
	public static final int HIGH_SCORE_NEXT_PAGE_Y = 292;
	public static final int HIGH_SCORE_NEXT_PAGE_WIDTH = 40;
	public static final int HIGH_SCORE_NEXT_PAGE_HEIGHT = 27;

	/**
	 * Corner buttons and soft keys; the menu-size soft key is the 40x40 top-right form.
	 */
	public static final int OVERLAY_WIDTH = 90;
	public static final int OVERLAY_HEIGHT = 65;
	public static final int SOFT_KEY_WIDTH = 80;
	public static final int SOFT_KEY_HEIGHT = 25;
	public static final int SOFT_KEY_MENU_WIDTH = 40;
	public static final int SOFT_KEY_MENU_HEIGHT = 40;
	/**
	 * Size of the special-key cell placed at the top left.
	 */
	public static final int HOVER_QWERTY_SPECIAL_WIDTH = 120;
	public static final int HOVER_QWERTY_SPECIAL_HEIGHT = 80;

}
