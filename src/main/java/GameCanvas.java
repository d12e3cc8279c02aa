/*
 * Runs a scope-aiming shooting game on a full-screen canvas. A worker thread ticks every 100*rate
 * ms, and each tick turns key masks into actions in KeyCheck, advances the current scene and
 * mission in GameProgram, renders into an offscreen image in Draw, and paint then copies that
 * image to the screen. Nearly all state is static and shared between these methods, keyed by
 * n_GameScene and n_Mission, and count and iCount are reused as cursors, page numbers or tick
 * timers depending on the scene. On a scene change ReleaseData frees the old scene's images and
 * tables and CreateData loads the new scene's. Best times and the sound setting live in two record
 * stores. Soft keys are serviced once per tick by BUTTON_SFK1 and BUTTON_SFK2, before the running
 * check.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so the constructor can start the game loop on this same object through
 * ThreadStart.
 */
public class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * Each key owns one bit, so pressed and held keys can share one int mask: digits, # and * use
	 * bits 0 to 11, game actions bits 12 to 16.
	 */
	static final int KEY_0 = 1;
	static final int KEY_1 = 1 << 1; // 002;
	static final int KEY_2 = 1 << 2; // 004;
	static final int KEY_3 = 1 << 3; // 008;
	static final int KEY_4 = 1 << 4; // 010;
	static final int KEY_5 = 1 << 5; // 020;
	static final int KEY_6 = 1 << 6; // 040;
	static final int KEY_7 = 1 << 7; // 080;
	static final int KEY_8 = 1 << 8; // 100;
	static final int KEY_9 = 1 << 9; // 200;
	static final int KEY_SHARP = 1 << 10; // #
	static final int KEY_ASTERISK = 1 << 11; // 800; // *

	static final int KEY_UP = 1 << 12;
	static final int KEY_DOWN = 1 << 13;
	static final int KEY_LEFT = 1 << 14;
	static final int KEY_RIGHT = 1 << 15;
	static final int KEY_FIRE = 1 << 16;

	static final byte SOFT_NONE = 0;
	static final byte SOFT_MENU = 1;
	static final byte SOFT_TITLE = 2;
	/**
	 * Raw key codes of the left and right soft keys, matched in keyPressed before any game-action
	 * mapping.
	 */
	public  static final int KEY_SOFTKEY1 = -6;
	public  static final int KEY_SOFTKEY2 = -7;
	/**
	 * Side of the square play area in pixels; scope positions are measured inside it, with 84 as
	 * its centre.
	 */
	static final short SCREEN_SIZE = 168; /* 画面サイズ */
	static final byte FRAME_RATE = 10;

	/**
	 * Scene ids stored in n_GameScene; KeyCheck, GameProgram, Draw, CreateData and ReleaseData
	 * each switch on it.
	 */
	static final byte TITLE = 0, SCORE = 1, INIT = 2, EXPLAIN = 3, MISSION = 4,
			CLEAR = 5, FAILED = 6, ENDING = 7, EXITING = 8, HELP = 9,
			ABOUT = 10, LEVEL = 11, MENU = 12;

	/**
	 * Play state inside a mission: PLAY, PAUSE (banner shown and loop halted) or BACK (in-mission
	 * menu open, so leaving HELP returns to MENU).
	 */
	static int STATUS;

	static final byte PLAY = 0, PAUSE = 1, BACK = 2;

	/**
	 * Tick length multiplier: run waits 100*rate ms between ticks.
	 */
	short rate = 1;

	static swat MIDlet;

	/**
	 * n_Left and n_Up are the top-left corner of the centred 168 px play square, and
	 * n_Right/n_Down its last pixel. n_KeyPressed collects keys pressed since the last tick, and
	 * n_KeyRepeated keys still held down.
	 */
	static int n_Left, n_Up, n_Right, n_Down, n_KeyPressed, n_KeyRepeated;
	/**
	 * Time of the last tick in milliseconds, compared against the clock in run.
	 */
	static long l_Mill;
	static boolean bl_Running; /* 動作中フラグ */
	static Thread thread; /* スレッド */
	static Font font; /* フォント */
	/**
	 * idx and hitIdx are static loop indexes reused by many methods, so a loop over one of them
	 * must not call code that also loops over it. count is the title cursor, briefing page,
	 * current target, hit total or reveal step, depending on the scene.
	 */
	static int idx, hitIdx, count; /* マルチ用 */

	static Image img_Off; /* オフスクリーン用 */
	static Image img_Ending;

	static Image[] img_Background; /* 背景 */

	static Random rdm;

	static RecordStore rs; /* レコード管理 */

	/**
	 * n_ResultScene is the scene, CLEAR or FAILED, entered once the shown result message is
	 * confirmed with fire or the left soft key.
	 */
	static int n_GameScene, n_ResultScene;
	/**
	 * n_Score holds the best time in ticks for each of the 15 missions, and n_Time the running
	 * tick count per mission. n_Mission is difficulty*5 plus the stage, and n_Credit is the number
	 * of retries left after a failure.
	 */
	static int[] n_Score;
	static int n_Difficulty, n_Credit, n_Mission, n_MissionCase, n_Time[],
			n_Bullet;
	/**
	 * Row 0 is the briefing, row 1 the objective, row 2 the clear text and row 3 the failure text.
	 * Rows 0 and 2 are paged three lines at a time.
	 */
	static String[][] str_MissionMessage;
	/**
	 * Null while the mission is live, otherwise one of two string literals. Because only literals
	 * and null are ever assigned, the code compares it by reference.
	 */
	static String str_ResultMessage;

	/**
	 * Scope position in play-square coordinates, clamped to Min..Max (42..124). The random jitter
	 * in the Swing values is added to it for both aiming and drawing.
	 */
	static int n_ScopeX, n_ScopeY, n_ScopeMinX, n_ScopeMinY, n_ScopeMaxX,
			n_ScopeMaxY, n_ScopeSwingX, n_ScopeSwingY;
	static boolean bl_ScopeSwing;
	static Image img_Scope;
	/**
	 * Ticks since the last shot; while bl_Shoot is set, further shots are refused until the count
	 * reaches 5.
	 */
	static int n_ShootCount;
	static boolean bl_Shoot;
	static String str_MissMessage;

	/**
	 * Per-target position, frame, step and turn points. n_TargetHit[frame][row] lists the column
	 * spans that count as a hit.
	 */
	static int[] n_TargetX, n_TargetY, n_TargetAnim, n_TargetMoveX,
			n_TargetGoalX[], n_TargetHit[][];
	static boolean[] bl_Target;
	static Image[] img_Target;

	/**
	 * Scenery sprites. In several stages n_EtcHit gives them occlusion tables, and a shot that
	 * lands in one of them is swallowed.
	 */
	static int[] n_EtcX, n_EtcY, n_EtcAnim;
	static int n_EtcMoveX, n_EtcGoalX, n_EtcHit[][][];
	static Image[] img_Etc;

	/**
	 * Ten 9x15 digit images cut from one strip and indexed by digit value.
	 */
	static Image[] img_Number;
	
	static int width;
	static int height;

	  Image imgSplash;
	  static int nFontHeight;
	  /**
	   * Per-scene counter on this instance: menu cursor, help page, difficulty shown on the score
	   * screen, or a tick countdown.
	   */
	  int iCount = 0;
	  public static boolean MusicOn = true;
		/**
		 * Set by keyPressed and consumed on the game thread by BUTTON_SFK1 and BUTTON_SFK2.
		 */
		static boolean softkeyLeftPressed =false;
		static boolean softkeyRightPressed =false;

	  Image img_SoftKey = null;
		private Graphics offGfx = null;
	private static Image[] menu_Image = new Image[8];

	private static Image messin_Img;

	
	/**
	 * Set to end the loop in run.
	 */
	boolean bl_break = false;
	
	/**
	 * Press counter shared by title fire and BUTTON_SFK1; their action runs only once it has
	 * reached 2.
	 */
	private int keytime = 0;

	

	public GameCanvas(swat midlet)
	{
		MIDlet = midlet;
		width = getWidth();
	    height = getHeight();
		// Centres the square and keeps 22 px below it. For example, a 176x208 screen gives n_Left
		// 4 and n_Up (208-190)>>1 = 9.
		n_Left = (width - SCREEN_SIZE) >> 1;
		n_Up = (height - SCREEN_SIZE - 22) >> 1;
		n_Right = n_Left + SCREEN_SIZE - 1;
		n_Down = n_Up + SCREEN_SIZE - 1;
		n_KeyPressed = n_KeyRepeated = 0;

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	    nFontHeight = font.getHeight();

		
		img_Off = Image.createImage(width, height);
		offGfx = img_Off.getGraphics();
		
		rdm = new Random();

		n_Difficulty = 2;

		// TITLE must be set before CreateData so that CreateData loads the saved best times.
		n_GameScene = TITLE;

		CreateData();

		
		// Record 1 of store f holds a single boolean, the sound setting. If the record is missing
		// or unreadable, MusicOn keeps its default of true.
		RecordStore t = null;
		try {
			t = RecordStore.openRecordStore("f", true);
			 if (t.getNumRecords() > 0) {
				 byte[] b = t.getRecord(1);
				 ByteArrayInputStream bais = new ByteArrayInputStream(b);
				 DataInputStream dis = new DataInputStream(bais);
				 MusicOn = dis.readBoolean();
				 dis.close();
				 } 
			 t.closeRecordStore();
		} catch (Exception e) {
		}
		
		// A failed image load is only printed. A later draw of the missing image then throws
		// inside that tick, and run catches it.
		try {
			img_SoftKey = Image.createImage("/softkey.png");
			// 主画面
			int i = 0;
			for (i = 0; i < 8; i++) {
				menu_Image[i] = Image.createImage("/menu"+i+".png");
			}
			messin_Img = Image.createImage("/messin.png");
			
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
	    RenameSoftkey("选择", "");

		l_Mill = 0;
		STATUS = PLAY;
		// The thread starts last, so its first tick sees fully initialised state.
		ThreadStart();
	}

	/**
	 * Creates and starts the loop thread, then marks the game as running and clears the stop flag.
	 */
	void ThreadStart() {
		thread = new Thread(this);
		thread.start();
		bl_Running = true;
		bl_break = false;
	}

	/*************************************************************
	 * スレッドラン
	 ************************************************************/
	public void run() {

		// Spins with yield until 100*rate ms have passed since the last tick. At rate 1 that gives
		// ten ticks a second, so n_Time counts tenths of a second.
		while (!bl_break) {
			Thread.yield();
			try {
				if ((System.currentTimeMillis() - l_Mill) < (100 * rate)) {
					continue;
				}

				l_Mill = System.currentTimeMillis();

				// Soft keys are serviced before the running check, so the right soft key can
				// resume a halted mission by setting bl_Running again.
				BUTTON_SFK1();
				BUTTON_SFK2();
				
				// 動作中
				if (bl_Running) {
					KeyCheck();
					GameProgram();
					Draw(offGfx);
					repaint();
					serviceRepaints();
				} else {
					// While halted, presses are dropped rather than queued, so nothing fires when
					// play resumes.
					n_KeyPressed = n_KeyRepeated = 0;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*************************************************************
	 * ゲーム進行
	 ************************************************************/
	void GameProgram() {
		int i;

		switch (n_GameScene) {
		case MISSION:
			// The mission is updated only after the start prompt has been dismissed, which sets
			// n_MissionCase to 1.
			if (n_MissionCase == 1) {
				if (str_ResultMessage == null) {
					// The jitter amplitude equals the difficulty. nextInt()%2 is -1, 0 or 1, so on
					// the hardest level the scope moves by -2, 0 or 2 px per axis each tick, and
					// on the easiest it never moves. KeyCheck turns jitter off while a direction
					// key is held.
					i = n_Mission / 5;
					if (bl_ScopeSwing) {
						n_ScopeSwingX = ((rdm.nextInt() % 2) * i);
						n_ScopeSwingY = ((rdm.nextInt() % 2) * i);
					}
					// Shot cooldown: five ticks after a shot the miss message is cleared and
					// firing is allowed again.
					if (bl_Shoot) {
						n_ShootCount++;
						if (n_ShootCount == 5) {
							n_ShootCount = 0;
							bl_Shoot = false;
							str_MissMessage = null;
						}
					}
				} else {
					// Once a result is shown, the view recentres and stops shaking.
					n_ScopeX = 84;
					n_ScopeY = 84;
					n_ScopeSwingX = 0;
					n_ScopeSwingY = 0;
				}
				// The timer keeps running until completion and is capped at 59999, the largest
				// value the MM:SS:t display can show (99:59:9).
				if (str_ResultMessage != "任务完成") {
					n_Time[n_Mission]++;
					if (n_Time[n_Mission] > 59999)
						n_Time[n_Mission] = 59999;
				}
			}

			// The stage is n_Mission%5, and each case group covers that stage at all three
			// difficulties.
			switch (n_Mission) {

			case 0:
			case 5:
			case 10:
				// Only the target at index count moves, bouncing between its two turn points. The
				// test is exact equality, so each step must divide the distance exactly: target 3
				// starts at 117 with step -9 and reaches 9 after 12 ticks.
				if (count < n_TargetX.length) {
					n_TargetX[count] += n_TargetMoveX[count];
					if (n_TargetX[count] == n_TargetGoalX[count][0]
							|| n_TargetX[count] == n_TargetGoalX[count][1]) {
						n_TargetMoveX[count] *= -1;
					}
				}

				/* 使命失敗チェック */
				if (n_Mission == 10 && n_Time[n_Mission] == 130) {
					n_ResultScene = FAILED;
					str_ResultMessage = "任务失败";
					RenameSoftkey("确定", "");
					n_ScopeX = 84;
					n_ScopeY = 84;
					n_ScopeSwingX = 0;
					n_ScopeSwingY = 0;
				}
				break;
			case 1:
			case 6:
			case 11:
				// Stage 1 works in tenths of a pixel. From tick 20, sprite 0 moves 15 right and 2
				// down per tick, toggling frames 0 and 1. It reaches x 735 after 20 ticks and then
				// stays in frame 2.
				if (str_ResultMessage != "任务完成" && n_Time[n_Mission] >= 20) {
					if (n_EtcAnim[0] != 2) {
						if (n_EtcX[0] != 735) {
							n_EtcX[0] += 15;
							n_EtcY[0] += 2;
							n_EtcAnim[0] ^= 1;
						} else {
							n_EtcAnim[0] = 2;
						}
					}
					// From tick 50 the target becomes visible and moves 9 right and 8 down per
					// tick. It reaches x 1065 after 70 ticks (tick 120), then stands in frame 2
					// until tick 122, when the mission fails at every difficulty.
					if (n_Time[n_Mission] >= 50) {
						if (n_TargetX[0] != 1065) {
							n_TargetX[0] += 9;
							n_TargetY[0] += 8;
							n_TargetAnim[0] ^= 1;
							bl_Target[0] = true;
						} else {
							if (n_Time[n_Mission] != 122) {
								n_TargetAnim[0] = 2;
							} else {
								n_ResultScene = FAILED;
								str_ResultMessage = "任务失败";
								RenameSoftkey("确定", "");
								n_ScopeX = 84;
								n_ScopeY = 84;
								n_ScopeSwingX = 0;
								n_ScopeSwingY = 0;
								bl_Target[0] = false;
							}
						}
						// Sprite 1 moves alongside and stops at x 930 after 60 ticks; once it
						// arrives, Draw also shows sprite 6.
						if (n_EtcX[1] != 930) {
							n_EtcX[1] += 9;
							n_EtcY[1] += 8;
							n_EtcAnim[1] ^= 1;
						} else {
							if (n_EtcAnim[1] != 0) {
								n_EtcAnim[1] = 0;
							}
						}
					}
				}
				break;
			case 2:
			case 7:
			case 12:
				// Stage 2: n_TargetMoveX[0] is the scroll speed, 42 px per tick at the start.
				// Sprite 0's x is a ground offset that the remainder keeps within -167..0, and
				// Draw tiles the ground at that offset and again 168 px to its right.
				n_EtcX[0] = (n_EtcX[0] - n_TargetMoveX[0]) % 168;
				// Sprites 1 to 12 scroll at the same speed and jump 759 px to the right once they
				// are fully past -42.
				for (idx = 1; idx < 13; idx++) {
					n_EtcX[idx] -= n_TargetMoveX[0];
					if (n_EtcX[idx] < -42) {
						n_EtcX[idx] += 759;
					}
				}
				// Sprites 13 to 15 scroll 42 px per tick faster and respawn in a chain, each
				// placed 115 to 125 px (88+27 plus 0..10) behind the previous one: 13 behind 15,
				// 14 behind 13, 15 behind 14.
				n_EtcX[13] -= (42 + n_TargetMoveX[0]);
				if (n_EtcX[13] < -90) {
					n_EtcX[13] = n_EtcX[15]
							+ (88 + 27 + Math.abs(rdm.nextInt() % 11));
				}
				n_EtcX[14] -= (42 + n_TargetMoveX[0]);
				if (n_EtcX[14] < -90) {
					n_EtcX[14] = n_EtcX[13]
							+ (88 + 27 + Math.abs(rdm.nextInt() % 11));
				}
				n_EtcX[15] -= (42 + n_TargetMoveX[0]);
				if (n_EtcX[15] < -90) {
					n_EtcX[15] = n_EtcX[14]
							+ (88 + 27 + Math.abs(rdm.nextInt() % 11));
				}

				// After the hit the speed drops by 1 per tick. At 10, which is 32 ticks after a
				// start of 42, the target moves 9 px down into frame 1 and the second sprite is
				// placed. At 0 the target shifts 5 px into frame 2, and negative values are
				// clamped to 0.
				if (str_ResultMessage == "任务完成") {
					n_TargetMoveX[0]--;
					if (n_TargetMoveX[0] == 10) {
						n_TargetY[0] += 9;
						n_TargetAnim[0] = 1;
						n_TargetX[1] = n_TargetX[0] - 8;
						n_TargetY[1] = n_TargetY[0] + 22;
					} else if (n_TargetMoveX[0] == 0) {
						n_TargetX[0] += 5;
						n_TargetAnim[0] = 2;
					} else if (n_TargetMoveX[0] < 0) {
						n_TargetMoveX[0] = 0;
					}
				}
				// On the hardest level this stage fails at tick 85 (8.5 s).
				if (n_Mission == 12 && n_Time[n_Mission] == 85) {
					n_ResultScene = FAILED;
					str_ResultMessage = "任务失败";
					RenameSoftkey("确定", "");
					n_ScopeX = 84;
					n_ScopeY = 84;
					n_ScopeSwingX = 0;
					n_ScopeSwingY = 0;
				}
				break;
			case 3:
			case 8:
			case 13:
				// Stage 3 is a state machine driven by count, by sprite 0 walking one pixel per
				// tick toward n_EtcGoalX, and by the bits of its frame. While bit 2 of that frame
				// is set, target 0 moves with the sprite.
				if (n_MissionCase == 1 && str_ResultMessage != "任务完成") {
					switch (count) {
					// Phase 0: walk to 54, blink until the frame toggles back to 0, then show the
					// target at (49,111). On the next tick walk right to 72; on arrival, set count
					// to 1 to start the wait.
					case 0:
						if (n_EtcX[0] != n_EtcGoalX) {
							n_EtcX[0] += n_EtcMoveX;
						} else {
							if (n_EtcGoalX == 54) {
								if (!bl_Target[0]) {
									if ((n_EtcAnim[0] ^= 1) == 0) {
										n_TargetX[0] = 49;
										n_TargetY[0] = 111;
										bl_Target[0] = true;
									}
								} else {
									n_EtcMoveX = 1;
									n_EtcGoalX = 72;
									n_EtcAnim[0] = 4;
								}
							} else {
								count = 1;
								n_EtcMoveX = -1;
								n_EtcGoalX = 54;
								n_EtcAnim[0] = 0;
							}
						}
						break;
					// Count 11: walk back to 54 and pick the target up beside the sprite. After
					// that, pace between random goals in 54..61 and 79..86, taken from
					// Math.abs(nextInt())&7.
					case 11:
						if (n_EtcX[0] != n_EtcGoalX) {
							n_EtcX[0] += n_EtcMoveX;
							if ((n_EtcAnim[0] & 2) != 0) {
								n_TargetX[0] += n_EtcMoveX;
							}
						} else {
							if (n_EtcGoalX == 54) {
								if (n_EtcAnim[0] != 2) {
									n_TargetX[0] = n_EtcX[0] + 1;
									n_TargetY[0] = n_EtcY[0] + 8;
									n_EtcAnim[0] = 2;
								} else {
									n_TargetX[0] += 21;
									n_EtcMoveX = 1;
									n_EtcGoalX = 89;
									n_EtcAnim[0] = 6;
								}
							} else {
								// Reaching an even goal while carrying (frame 6) starts the
								// put-down: the target is hidden and the frame goes 6, 5, 4 over
								// two ticks, then on the third count advances and the frame
								// becomes 0. An odd goal turns the sprite back instead.
								if ((n_EtcGoalX & 1) == 0
										&& n_EtcAnim[0] >= 4) {
									if ((n_EtcAnim[0] & 3) != 0) {
										bl_Target[0] = false;
										n_EtcAnim[0]--;
									} else {
										count++;
										n_EtcAnim[0] = 0;
									}
								} else {
									if ((n_EtcAnim[0] & 4) == 0) {
										n_TargetX[0] += 21;
										n_EtcMoveX = 1;
										n_EtcGoalX = 79 + (Math.abs(rdm
												.nextInt()) & 7);
										n_EtcAnim[0] = 6;
									} else {
										n_TargetX[0] -= 21;
										n_EtcMoveX = -1;
										n_EtcGoalX = 54 + (Math.abs(rdm
												.nextInt()) & 7);
										n_EtcAnim[0] = 2;
									}
								}
							}
						}
						break;
					// Count 17 restarts phase 0 with a walk back to 54. Counts 1..10 and 12..16
					// only wait one tick each.
					case 17:
						count = 0;
						n_EtcMoveX = -1;
						n_EtcGoalX = 54;
						break;
					default:
						count++;
						break;
					}
				}
				// On the hardest level this stage fails at tick 172.
				if (n_Mission == 13 && n_Time[n_Mission] == 172) {
					n_ResultScene = FAILED;
					str_ResultMessage = "任务失败";
					RenameSoftkey("确定", "");
					n_ScopeX = 84;
					n_ScopeY = 84;
					n_ScopeSwingX = 0;
					n_ScopeSwingY = 0;
				}
				break;
			case 4:
			case 9:
			case 14:
				// Stage 4: frames 0-2 and 3-5 form two direction rows. anim/3 picks the row and
				// its turn point, and anim%3 is 0 or 1 while walking and 2 once hit.
				for (idx = 0; idx < 6; idx++) {
					if (bl_Target[idx]) {
						if ((n_TargetAnim[idx] % 3) != 2) {
							// Walking swaps frame 0 and 1 (or 3 and 4) each step. At the turn
							// point the row flips and the step reverses. For example, guard 0
							// walks right from 0 in frames 3/4 up to 84, then back left in frames
							// 0/1.
							if (n_TargetX[idx] != n_TargetGoalX[idx][n_TargetAnim[idx] / 3]) {
								int next[][] = { { 0, 1 }, { 3, 4 } };
								n_TargetX[idx] += n_TargetMoveX[idx];
								n_TargetAnim[idx] = next[n_TargetAnim[idx] / 3][(n_TargetAnim[idx] % 3) ^ 1];
							} else {
								int next[] = { 0, 3 };
								n_TargetAnim[idx] = next[(n_TargetAnim[idx] / 3) ^ 1];
								n_TargetMoveX[idx] *= -1;
							}
						} else {
							// After a hit the guard's step, zeroed by KeyCheck, counts ticks;
							// after 5 ticks the guard is hidden.
							n_TargetMoveX[idx]++;
							if (n_TargetMoveX[idx] == 5)
								bl_Target[idx] = false;
						}
					}
				}
				// On the hardest level this stage fails at tick 400 (40.0 s).
				if (n_Mission == 14 && n_Time[n_Mission] == 400) {
					n_ResultScene = FAILED;
					str_ResultMessage = "任务失败";
					RenameSoftkey("确定", "");
					n_ScopeX = 84;
					n_ScopeY = 84;
					n_ScopeSwingX = 0;
					n_ScopeSwingY = 0;
				}
				break;
			}
			break;
		case FAILED:

    		// After game over (count 1), iCount counts ten ticks, one second. Then a loading
    		// screen is shown and the title is rebuilt.
    		if(count==1 && iCount!=10){
    			iCount+=1;
    		}
    		if(iCount==10)
    		{
    			RenameSoftkey("", "");
    			NowLoading(offGfx);
    			repaint();
    			serviceRepaints();
        		ReleaseData();
        		n_GameScene = TITLE;
        		RenameSoftkey("选择", "");
        		CreateData();
    		}
			break;
		case ENDING:
			// Reveals one result row per tick, up to five.
			if (count != 5)
				count += 1;
			break;
		case EXITING:
			// Shows the splash for five ticks, then stops the loop and destroys the application.
			iCount++;
			if(iCount==5)
			{
				bl_break = true;
				MIDlet.destroyApp(true);
			}
			break;
		}
	}

	/*************************************************************
	 * データ生成
	 ************************************************************/
	void CreateData() {
		// Every scene entered through here starts with both counters at 0, which replaces any
		// value the caller set just before.
		count = 0;
		iCount=0;
		switch (n_GameScene) {
		case TITLE:

			try {
				// Record 1 of swat_sav holds 15 ints. With no record, untimed missions default to
				// 59999 and timed ones to their fail tick, so any clear finished below the cap or
				// the limit beats the default.
				RecordStore t = RecordStore.openRecordStore("swat_sav", true);
				if (t.getNumRecords() != 0) {
					byte[] bytes = t.getRecord(1);
					ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
					DataInputStream dis = new DataInputStream(bais);
					// A shorter record makes readInt throw; the catch then leaves the entries not
					// yet read at 0.
					n_Score = new int[15];
					for (idx = 0; idx < 15; idx++)
						n_Score[idx] = dis.readInt();
				} else {
					n_Score = new int[] { 59999, 122, 59999, 59999, 59999,
							59999, 122, 59999, 59999, 59999, 130, 122, 85, 172,
							400 };
				}
				t.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case INIT:
			// 使命の初期
			n_GameScene = EXPLAIN;
			// New game: two retries, the first stage of the chosen difficulty, and fresh timers.
			n_Credit = 2;
			n_Mission = n_Difficulty * 5;
			n_Time = new int[15];
			str_ResultMessage = null;

			img_Number = new Image[10];

			try {

				img_Scope = Image.createImage("/scope.png");
				Image img_numtmp =  Image.createImage("/number.png");

				// Each digit image shows the strip shifted 9*idx px to the left, so img_Number[d]
				// shows digit d.
				for (idx = 0; idx < 10; idx++) {
					img_Number[idx] = Image.createImage(9, 15);
					img_Number[idx].getGraphics().drawImage(img_numtmp,
									idx * -9, 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		// INIT falls through to here to set up the first mission. EXPLAIN is also entered directly
		// for the next mission or for a retry, and both reset that mission's timer.
		case EXPLAIN:
			
			RenameSoftkey("确定", "");
			// MissionInit
			n_MissionCase = 0;
			n_Time[n_Mission] = 0;

			// The scope starts centred and can move 42 px either way.
			n_ScopeX = n_ScopeY = 84;
			n_ScopeMinX = n_ScopeMinY = 42;
			n_ScopeMaxX = n_ScopeMaxY = 124;
			n_ScopeSwingX = n_ScopeSwingY = 0;
			bl_ScopeSwing = true;

			n_ShootCount = 0;
			bl_Shoot = false;

			str_MissMessage = null;

			switch (n_Mission) {
			case 0:
			case 5:
			case 10:

				img_Background = new Image[1];

				// Bullets for stage 0: 8, or 7 on the hardest level. Other stages follow the same
				// pattern with their own counts.
				n_Bullet = (n_Mission == 10 ? 7 : 8);

				str_MissionMessage = new String[][] {
						new String[] { "今天是你在训练营", "的最后一天，击落", "那些目标" }, // 使命説明
						new String[] { "击落所有靶子", "" }, // 使命掲示文
						new String[] { "不错，你现在是一", "个真正的枪手了", "" }, // クリア
						new String[] { "这里不许有失败,", "失败的后果只有死!", "" } }; // 失敗失

				// Six targets shown one at a time. Targets 0-2 have step 0 and equal turn points,
				// so they stand still.
				n_TargetX = new int[] { 28, 73, 105, 117, 36, 72 };
				n_TargetY = new int[] { 93, 84, 82, 93, 84, 82 };
				n_TargetAnim = new int[] { 0, 1, 2, 0, 1, 2 };
				n_TargetMoveX = new int[] { 0, 0, 0, -9, 4, 3 };
				n_TargetGoalX = new int[][] { { 28, 28 }, { 73, 73 },
						{ 105, 105 }, { 9, 117 }, { 36, 100 }, { 42, 105 } };

				img_Target = new Image[3];

				try {
					img_Background[0] = Image.createImage("/bg0.png");
					for (idx = 0; idx < img_Target.length; idx++) {
						img_Target[idx] = Image.createImage("/target0" + idx
								+ ".png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1:
			case 6:
			case 11:

				img_Background = new Image[1];

				n_Bullet = (n_Mission == 11 ? 2 : 3);

				str_MissionMessage = new String[][] {
						new String[] { "美国中情局的奥", "夫在组织中潜伏", "了十年，他掌握", "了太多的秘密可以", "把我们一网打尽，",
								"现在他正准备乘坐", "飞机回国，你必须", "在他登上飞机前干", "掉他。" }, // 使命説明
						new String[] { "在目标上飞机前", "杀掉他。" }, // 使命掲示文
						new String[] { "多么精准的一枪，", "这是你的奖励，", "去度假吧！" }, // クリア
						new String[] { "由于你没有及时的", "杀掉奥夫，组织在", "美国的产业损失巨大" } }; // 失敗失

				// Positions are in tenths of a pixel. Hit tables hold rows at 2/3 scale, and each
				// row is a list of start/end column pairs; a row of four values has two spans.
				n_TargetX = new int[] { 435 };
				n_TargetY = new int[] { 420 };
				n_TargetAnim = new int[] { 0 };
				n_TargetHit = new int[][][] {
						new int[][] { new int[] { 6, 8 }, new int[] { 5, 9 },
								new int[] { 5, 9 }, new int[] { 5, 8 },
								new int[] { 4, 8 }, new int[] { 4, 9 },
								new int[] { 3, 9 }, new int[] { 3, 10 },
								new int[] { 2, 10 }, new int[] { 2, 10 },
								new int[] { 1, 10 }, new int[] { 1, 10 },
								new int[] { 1, 2, 4, 9 },
								new int[] { 1, 2, 4, 9 },
								new int[] { 4, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 5, 7, 9 },
								new int[] { 3, 5, 8, 10 },
								new int[] { 2, 5, 8, 10 },
								new int[] { 2, 5, 8, 11 },
								new int[] { 2, 6, 8, 11 }, new int[] { 3, 6 }, },
						new int[][] { null, new int[] { 6, 8 },
								new int[] { 5, 9 }, new int[] { 5, 9 },
								new int[] { 5, 8 }, new int[] { 4, 8 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 3, 10 }, new int[] { 3, 10 },
								new int[] { 3, 10 }, new int[] { 3, 10 },
								new int[] { 3, 10 }, new int[] { 4, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 2, 5, 7, 10 },
								new int[] { 2, 5, 7, 10 },
								new int[] { 1, 4, 7, 10 },
								new int[] { 1, 4, 8, 11 },
								new int[] { 2, 4, 8, 11 },
								new int[] { 8, 11 }, new int[] { 8, 10 }, },
						new int[][] { null, null, null, null,
								new int[] { 6, 8 }, new int[] { 5, 9 },
								new int[] { 5, 9 }, new int[] { 6, 9 },
								new int[] { 6, 10 }, new int[] { 5, 10 },
								new int[] { 5, 10 }, new int[] { 5, 10 },
								new int[] { 4, 10 }, new int[] { 4, 10 },
								new int[] { 4, 10 }, new int[] { 4, 10 },
								new int[] { 3, 9 }, new int[] { 2, 9 },
								new int[] { 1, 8 }, new int[] { 1, 3, 5, 8 },
								new int[] { 1, 3, 6, 9 },
								new int[] { 0, 3, 7, 10 },
								new int[] { 0, 3, 6, 10 }, new int[] { 6, 9 }, } };

				bl_Target = new boolean[] { false };

				img_Target = new Image[4];

				// Scenery positions are also in tenths of a pixel. n_EtcAnim selects both the
				// image and the occlusion table.
				n_EtcX = new int[] { 435, 390, 45, 330, 1440, 510, 1080 };
				n_EtcY = new int[] { 390, 465, 465, 1155, 270, 1125, 1050 };
				n_EtcAnim = new int[] { 0, 0, 0, 2, 0, 3, 4 };
				n_EtcHit = new int[][][] {
						new int[][] { new int[] { 6, 8 }, new int[] { 5, 8 },
								new int[] { 5, 8 }, new int[] { 5, 8 },
								new int[] { 5, 8 }, new int[] { 4, 8 },
								new int[] { 4, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 10 },
								new int[] { 4, 10 }, new int[] { 4, 7 }, },
						new int[][] { null, new int[] { 6, 8 },
								new int[] { 5, 8 }, new int[] { 5, 8 },
								new int[] { 5, 8 }, new int[] { 5, 8 },
								new int[] { 4, 8 }, new int[] { 4, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 3, 9 }, new int[] { 3, 9 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 3, 9 },
								new int[] { 3, 5, 7, 9 },
								new int[] { 2, 5, 7, 10 },
								new int[] { 2, 4, 7, 10 },
								new int[] { 2, 4, 8, 10 },
								new int[] { 2, 5, 8, 10 },
								new int[] { 2, 5, 8, 11 },
								new int[] { 8, 11 }, new int[] { 8, 11 }, },
						new int[][] { new int[] { 6, 7 }, new int[] { 5, 8 },
								new int[] { 5, 8 }, new int[] { 5, 8 },
								new int[] { 5, 8 }, new int[] { 5, 8 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 9 },
								new int[] { 4, 9 }, new int[] { 4, 10 },
								new int[] { 4, 10 }, new int[] { 4, 10 },
								new int[] { 4, 9 }, new int[] { 4, 8 },
								new int[] { 4, 8 }, new int[] { 4, 8 },
								new int[] { 4, 8 }, new int[] { 4, 8 },
								new int[] { 4, 8 }, new int[] { 4, 9 },
								new int[] { 2, 9 }, new int[] { 2, 8 }, },
						new int[][] { new int[] { 38, 51 }, new int[] { 30, 54 },
								new int[] { 28, 56 }, new int[] { 27, 57 },
								new int[] { 26, 58 }, new int[] { 25, 63 },
								new int[] { 24, 64 }, new int[] { 23, 66 },
								new int[] { 22, 68 }, new int[] { 21, 70 },
								new int[] { 17, 71 }, new int[] { 12, 72 },
								new int[] { 8, 74 }, new int[] { 4, 76 },
								new int[] { 4, 77 }, new int[] { 4, 77 },
								new int[] { 4, 77 }, new int[] { 3, 77 },
								new int[] { 3, 77 }, new int[] { 3, 77 },
								new int[] { 3, 76 }, new int[] { 2, 73 },
								new int[] { 1, 73 }, new int[] { 1, 74 },
								new int[] { 1, 75 }, new int[] { 0, 76 },
								new int[] { 0, 75 }, new int[] { 0, 70 },
								new int[] { 0, 66 }, new int[] { 1, 59 },
								new int[] { 1, 53 }, new int[] { 2, 48 },
								new int[] { 3, 42 }, new int[] { 4, 35 },
								new int[] { 6, 30 }, new int[] { 7, 22 },
								new int[] { 7, 17 }, },
						new int[][] { new int[] { 2, 2 }, new int[] { 1, 2 },
								new int[] { 1, 2 }, new int[] { 0, 2 },
								new int[] { 0, 2 } }, };

				img_Etc = new Image[5];

				try {
					img_Background[0] = Image.createImage("/bg1.png");
					for (idx = 0; idx < img_Target.length; idx++) {
						img_Target[idx] = Image.createImage("/target1" + idx
								+ ".png");
					}
					for (idx = 0; idx < img_Etc.length; idx++) {
						img_Etc[idx] = Image.createImage("/etc1" + idx + ".png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
			case 7:
			case 12:

				img_Background = new Image[3];

				n_Bullet = (n_Mission == 12 ? 1 : 2);

				str_MissionMessage = new String[][] {
						new String[] { "现在一辆装满了士", "兵的军车正向我们", "的秘密基地开来，", "你必须拖延时间", "以转移基地内的物资",
								"" }, // 使命説明
						new String[] { "打爆卡车的轮胎", "" }, // 使命掲示文
						new String[] { "干的漂亮，由于你", "拖延了时间，基地", "内的人员物资已经", "全部转移，他们", "一无所获",
								"" }, // クリア
						new String[] { "由于你的失误", "导致基地遭受", "巨大的损失." } }; // 失敗失

				// Index 1 of the target position arrays holds the second sprite placed after the
				// hit.
				n_TargetX = new int[] { 42, 0 };
				n_TargetY = new int[] { 51, 0 };
				n_TargetAnim = new int[] { 0 };
				n_TargetMoveX = new int[] { 42 };

				img_Target = new Image[4];

				// Index 0 is the ground offset and 1 to 12 are scrolling sprites. Of these, 7 to
				// 11 (frame 1) and 12 (frame 3) block shots by column, and 13 to 15 (frame 4) are
				// tested against the rows of n_EtcHit[0].
				n_EtcX = new int[] { 0, 0, 124, 249, 373, 498, 622, -24, 100,
						225, 349, 474, 598, 252, 367, 483 };
				n_EtcY = new int[] { 0, 0, 0, 0, 0, 0, 0, 10, 10, 10, 10, 10, 0,
						88, 88, 88 };
				n_EtcAnim = new int[] { 0, 0, 0, 0, 0, 0, 2, 1, 1, 1, 1, 1, 3, 4,
						4, 4 };
				n_EtcHit = new int[][][] { new int[][] { new int[] { 26, 40 },
						new int[] { 24, 43 }, new int[] { 23, 45 },
						new int[] { 22, 46 }, new int[] { 21, 47 },
						new int[] { 19, 48 }, new int[] { 17, 55 },
						new int[] { 8, 57 }, new int[] { 5, 58 },
						new int[] { 3, 58 }, new int[] { 2, 58 },
						new int[] { 1, 58 }, new int[] { 1, 58 },
						new int[] { 0, 58 }, new int[] { 0, 57 },
						new int[] { 0, 56 }, new int[] { 1, 54 },
						new int[] { 2, 53 }, new int[] { 3, 52 },
						new int[] { 36, 50 }, }, };

				img_Etc = new Image[5];

				try {
					for (idx = 0; idx < img_Background.length; idx++) {
						img_Background[idx] = Image.createImage("/bg2" + idx
								+ ".png");
					}
					for (idx = 0; idx < img_Target.length; idx++) {
						img_Target[idx] = Image.createImage("/target2" + idx
								+ ".png");
					}
					for (idx = 0; idx < img_Etc.length; idx++) {
						img_Etc[idx] = Image.createImage("/etc2" + idx + ".png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
			case 8:
			case 13:

				img_Background = new Image[2];

				n_Bullet = (n_Mission == 13 ? 2 : 3);

				str_MissionMessage = new String[][] {
						new String[] { "金三角的大毒枭", "打算停止供应我们", "毒品，为了使他打", "消这个愚蠢的想法", "我们要给他一个小", "小的警告" }, // 使命説明
						new String[] { "打碎毒枭手中", "拿着的杯子。" }, // 使命掲示文
						new String[] { "Good！你让他", "见识到了我们的", "厉害，交易恢复了" }, // クリア
						new String[] { "该死的，你看看你", "干了什么？现在", "我们要重新找卖家了!" } }; // 失敗失

				// The target starts hidden; the stage's state machine places it.
				n_TargetX = new int[1];
				n_TargetY = new int[1];
				n_TargetAnim = new int[] { 0 };
				bl_Target = new boolean[] { false };

				img_Target = new Image[2];

				// Sprite 0 first walks left from 90 to 54.
				n_EtcX = new int[] { 90 };
				n_EtcY = new int[] { 70 };
				n_EtcMoveX = -1;
				n_EtcGoalX = 54;
				n_EtcAnim = new int[] { 0 };

				img_Etc = new Image[8];

				try {
					for (idx = 0; idx < 2; idx++) {
						img_Background[idx] = Image.createImage("/bg3" + idx
								+ ".png");
						img_Target[idx] = Image.createImage("/target3" + idx
								+ ".png");
					}
					for (idx = 0; idx < img_Etc.length; idx++) {
						img_Etc[idx] = Image.createImage("/etc3" + idx + ".png");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
			case 9:
			case 14:

				img_Background = new Image[2];

				n_Bullet = (n_Mission == 14 ? 7 : 9);

				str_MissionMessage = new String[][] {
						new String[] { "这里是组织对头的", "住所，我们必须悄", "悄的潜入，所以", "你现在的任务是", "杀掉别墅外的守卫",
								"" }, // 使命説明
						new String[] { "杀掉", "守卫" }, // 使命掲示文
						new String[] { "小子，干的不错。", "回去后我会拨个堂", "口让你负责，好好干" }, // クリア
						new String[] { "该死，人现在跑掉", "了，我们要面临报复", "" } }; // 失敗失

				// Guards start at the left edge in frames 3-5 with step +1, or at 156 in frames
				// 0-2 with step -1. Frames 2 and 5 have null hit tables, so a hit guard cannot be
				// hit again.
				n_TargetX = new int[] { 0, 156, 0, 156, 0, 156 };
				n_TargetY = new int[] { 43, 43, 75, 75, 109, 109 };
				n_TargetAnim = new int[] { 3, 0, 3, 0, 3, 0 };
				n_TargetMoveX = new int[] { 1, -1, 1, -1, 1, -1 };
				n_TargetGoalX = new int[][] { { 0, 84 }, { 72, 156 },
						{ 0, 156 }, { 0, 156 }, { 0, 84 }, { 103, 156 } };
				n_TargetHit = new int[][][] {
						new int[][] { new int[] { 2, 5 }, new int[] { 0, 0, 2, 5 },
								new int[] { 0, 0, 2, 5 },
								new int[] { 0, 0, 2, 5 },
								new int[] { 0, 1, 3, 5 }, new int[] { 0, 5 },
								new int[] { 0, 5 }, new int[] { 1, 5 },
								new int[] { 0, 1, 3, 5 },
								new int[] { 1, 1, 3, 4 }, new int[] { 3, 4 },
								new int[] { 3, 4 }, new int[] { 3, 5 },
								new int[] { 2, 5 }, },
						new int[][] { null, new int[] { 2, 5 },
								new int[] { 2, 5 }, new int[] { 0, 0, 2, 5 },
								new int[] { 0, 0, 2, 5 }, new int[] { 0, 5 },
								new int[] { 1, 5 }, new int[] { 1, 5 },
								new int[] { 2, 5 }, new int[] { 1, 5 },
								new int[] { 2, 5 }, new int[] { 1, 6 },
								new int[] { 0, 2, 5, 7 },
								new int[] { 0, 1, 5, 7 }, },
						null,
						new int[][] { new int[] { 2, 5 },
								new int[] { 2, 5, 7, 7 },
								new int[] { 2, 5, 7, 7 },
								new int[] { 2, 5, 7, 7 },
								new int[] { 2, 4, 6, 7 }, new int[] { 2, 7 },
								new int[] { 2, 7 }, new int[] { 2, 6 },
								new int[] { 2, 4, 6, 7 },
								new int[] { 3, 4, 6, 6 }, new int[] { 3, 4 },
								new int[] { 3, 4 }, new int[] { 2, 4 },
								new int[] { 2, 5 }, },
						new int[][] { null, new int[] { 2, 5 },
								new int[] { 2, 5 }, new int[] { 2, 5, 7, 7 },
								new int[] { 2, 5, 7, 7 }, new int[] { 2, 7 },
								new int[] { 2, 6 }, new int[] { 2, 6 },
								new int[] { 2, 5 }, new int[] { 2, 6 },
								new int[] { 2, 5 }, new int[] { 1, 6 },
								new int[] { 0, 2, 5, 7 },
								new int[] { 0, 2, 6, 7 }, },
						null, };

				bl_Target = new boolean[] { true, true, true, true, true, true };

				img_Target = new Image[6];

				// Occluder rectangles {x1, y1, x2, y2}, with x at 2/3 scale and y in pixels.
				n_EtcHit = new int[][][] { new int[][] { new int[] { 9, 26, 12, 42 }, new int[] { 31, 26, 34, 42 },
						new int[] { 54, 26, 57, 42 }, new int[] { 77, 26, 80, 42 }, new int[] { 101, 26, 104, 42 },
						new int[] { 0, 49, 3, 63 }, new int[] { 21, 49, 28, 63 }, new int[] { 47, 49, 54, 63 },
						new int[] { 72, 49, 79, 63 }, new int[] { 98, 49, 105, 63 }, new int[] { 77, 70, 78, 80 },
						new int[] { 0, 81, 111, 82 }, new int[] { 15, 83, 17, 86 }, new int[] { 35, 83, 37, 86 },
						new int[] { 56, 83, 58, 86 }, new int[] { 76, 83, 78, 86 }, new int[] { 96, 83, 98, 86 }, } };

				try {
					for (idx = 0; idx < 2; idx++) {
						img_Background[idx] = Image.createImage("/bg4" + idx
								+ ".png");
					}
					for (idx = 0; idx < img_Target.length; idx++) {
						img_Target[idx] = Image.createImage("/target4" + idx
								+ ".png");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		case ENDING:
			// The ending image is loaded once and kept across games.
			if (img_Ending == null) {
				try {
					img_Ending = Image.createImage("/complete.png");
				} catch (IOException e) {
				}
			}
			break;
		case EXITING:
			// On exit, loads the splash and saves the sound setting to store f. The null check
			// makes this run once.
			if (imgSplash == null) {
				try {
					imgSplash = Image.createImage("/cp.png");
				} catch (IOException e) {
				}
				
		    	 byte[] bytes = null;
		    	 try{
						 ByteArrayOutputStream baos = new ByteArrayOutputStream();
						 DataOutputStream dos = new DataOutputStream(baos);
						 dos.writeBoolean(MusicOn);
						 bytes = baos.toByteArray();
						 baos.close();
						 dos.close();
				 }
				  catch(Exception e)
				 {
				 }

				 RecordStore t = null;
				 try {
					 t = RecordStore.openRecordStore("f", true);
					 if (t.getNumRecords() > 0) {
						 // Overwrites record 1 if it exists, otherwise adds it, so the store keeps
						 // a single record.
						 t.setRecord(1, bytes, 0, bytes.length);
						 }
					 else{
						 t.addRecord(bytes, 0, bytes.length);
					 }
					 t.closeRecordStore();
				 } catch (Exception e) {
				 }
			}
			break;
			
		}

	}

	/*************************************************************
	 * データ解放
	 ************************************************************/
	void ReleaseData() {
		// The switch reads n_GameScene as it stands, so the caller's order decides which set is
		// freed. On exit the scene is already EXITING when this runs.
		switch (n_GameScene) {
		case TITLE:
			img_Background = null;
			break;
		case FAILED: /* 失敗失 */
		// Leaving a result drops all per-mission data so that CreateData can build the next
		// mission from scratch.
		case CLEAR: /* クリア */
			img_Background = null;
			/* 使命説明 */
			str_MissionMessage = null;
			/* 結果の説明 */
			str_ResultMessage = null;
			str_MissMessage = null;

			n_TargetX = null;
			n_TargetY = null;
			n_TargetAnim = null;
			n_TargetMoveX = null;
			n_TargetGoalX = null;
			n_TargetHit = null;
			bl_Target = null;
			img_Target = null;

			n_EtcX = null;
			n_EtcY = null;
			n_EtcAnim = null;
			n_EtcHit = null;
			img_Etc = null;
			break;
		case EXITING: /* 終了時 */
			img_Background = null;

			str_MissionMessage = null;

			str_ResultMessage = null;

			str_MissMessage = null;

			n_TargetX = null;
			n_TargetY = null;
			n_TargetAnim = null;
			n_TargetMoveX = null;
			n_TargetGoalX = null;
			n_TargetHit = null;
			bl_Target = null;
			img_Target = null;

			n_EtcX = null;
			n_EtcY = null;
			n_EtcAnim = null;
			n_EtcHit = null;
			img_Etc = null;
			break;
		}

		System.gc();
	}

	/*************************************************************
	 * 画面描写
	 ************************************************************/
	void Draw(Graphics g) {
		int i;
		g.setFont(font);
		g.setClip(0, 0, width, height-35);
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height-35);

		switch (n_GameScene) {
		case TITLE: /* タイトル */


			// Called every frame so the player follows MusicOn.
			playSound();
			g.drawImage(menu_Image[0], 0, 0, 0);

			// Draws item count's image, with items 23 px apart. The cursor image switches to image
			// 6 once a title fire press has been counted in keytime.
			g.drawImage(menu_Image[count+1], 40, 19+23*count, 0);
			if (keytime == 0) {
				g.drawImage(menu_Image[7], 10, 14+23*count, 0);
			}
			else
			{
				g.drawImage(menu_Image[6], 10, 14+23*count, 0);
			}
			break;
		case SCORE: /* スコア */
			// Fourteen bands of 12 px fill the 168 px square, with blue fading from 255 to 47.
			for (i = 0; i < 14; i++) {
				g.setColor(0, 0, 255 - (i << 4));
				g.fillRect(n_Left, n_Up + i * 12, SCREEN_SIZE, 12);
			}
			g.setColor(0xffffff);
			g.drawString(new String[] { "容易", "一般", "较难" }[iCount],
					width >> 1, n_Up + nFontHeight - 5, Graphics.TOP
							| Graphics.HCENTER);
			g.drawString("←", n_Left + 36, n_Up + nFontHeight -5,
					Graphics.TOP | Graphics.LEFT);
			g.drawString("→", n_Left + SCREEN_SIZE - 36, n_Up + nFontHeight-5,
					Graphics.TOP | Graphics.RIGHT);
			int widtharea = SCREEN_SIZE >> 1;
			g.drawString("任务", (n_Left
					+ (widtharea - font.stringWidth("任务"))) >> 1,
					n_Up + nFontHeight * 2 -3, Graphics.TOP |Graphics.LEFT);
			g.drawString("时间", n_Left + widtharea
					+ ((widtharea - font.stringWidth("时间")) >> 1),
					n_Up + nFontHeight * 2 -3, Graphics.TOP |Graphics.LEFT);
			for (i = 0; i < 5; i++) {
				g.drawString("使 命 " + (i + 1), (n_Left
						+ (widtharea - font.stringWidth("使 命 2"))) >> 1,
						n_Up + (nFontHeight + 2) * (i + 3)-7
						, Graphics.TOP |Graphics.LEFT);
				// Times are in ticks of 0.1 s. The digits are tens and units of minutes (6000 and
				// 600 ticks), tens and units of seconds (100 and 10) and tenths. So 122 shows as
				// 00:12:2 and 59999 as 99:59:9.
				int[] time = new int[5];
				time[0] = n_Score[i + iCount * 5] / (60 * 100);
				time[1] = n_Score[i + iCount * 5] % (60 * 100) / (10 * 60);
				time[2] = n_Score[i + iCount * 5] % (60 * 100) % (10 * 60)
						/ 100;
				time[3] = n_Score[i + iCount * 5] % (60 * 100) % (10 * 60)
						% 100 / 10;
				time[4] = n_Score[i + iCount * 5] % (60 * 100) % (10 * 60)
						% 100 % 10;
				g.drawString(
						time[0] + "" + time[1] + ":" + time[2] + time[3] + ":"
								+ time[4],
						n_Left
								+ widtharea
								+ ((widtharea - font.stringWidth(time[0] + ""
										+ time[1] + ":" + time[2] + time[3]
										+ ":" + time[4])) >> 1),
						n_Up +(nFontHeight + 2) * (i + 3)-7,Graphics.TOP |Graphics.LEFT);
			}
			break;
		case EXPLAIN: /* 使命前の説明 */
			try {
				
				g.drawImage(messin_Img, 0, 0, 0);
				// Pages 0 to length/3-1 show three briefing lines each, and index count*3+2 exists
				// on every such page. The page after them shows bullets, time limit and the target
				// image.
				if (count < str_MissionMessage[0].length / 3) {
					g.setColor(0xffffff);
					for (i = 0; i < 3; i++) {
						// A page whose third entry is the empty string is drawn 11 px lower.
						if (str_MissionMessage[0][(count * 3) + 2] == "") {
							if ((count * 3) + i != str_MissionMessage[0].length) {
								g.drawString(
									str_MissionMessage[0][(count * 3) + i],
									width >> 1, n_Up
										+ SCREEN_SIZE
										- 55
										+ ((nFontHeight + 2) * i),
									Graphics.TOP |Graphics.HCENTER);
							}
						} else {
							if ((count * 3) + i < str_MissionMessage[0].length) {
								g.drawString(
									str_MissionMessage[0][(count * 3) + i],
									width >> 1, n_Up
										+ SCREEN_SIZE
										- 66
										+ ((nFontHeight + 2) * i),
									Graphics.TOP |Graphics.HCENTER);
							}
						}
					}
					g.drawString("使命" + (n_Mission % 5 + 1), width >> 1, n_Up + 10,
							Graphics.TOP |Graphics.HCENTER);
					for (i = 0; i < str_MissionMessage[1].length; i++)
						g.drawString(
								str_MissionMessage[1][i],
								width >> 1,
								n_Up + 32 + ((nFontHeight + 2) * i), Graphics.TOP |Graphics.HCENTER);
				} else {
					// Time limit per mission index. Each string is that mission's fail tick in
					// timer format; for example, 85 ticks is 00:08:5.
					String[] s = { "没有", "00:12:2", "没有", "没有",
							"没有", "没有", "00:12:2", "没有", "没有",
							"没有", "00:13:0", "00:12:2", "00:08:5",
							"00:17:2", "00:40:0" };
					g.setColor(0xffffff);
					g.drawString("子弹个数：" + n_Bullet, n_Left + 10,
							n_Up + 10, Graphics.TOP |Graphics.LEFT);
					g.drawString("限制时间：" + s[n_Mission], 
							n_Left + 10, n_Up + 10 + 22,
							Graphics.TOP |Graphics.LEFT);

					g.drawString("目标", width - font.stringWidth("目标") >> 1, (height>>1)-5,
							Graphics.TOP |Graphics.LEFT);
					g.drawImage(img_Target[0],width-img_Target[0].getWidth() >> 1, (height>>1)+16,
							Graphics.TOP |Graphics.LEFT);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MISSION:
			g.setClip(n_Left, n_Up, SCREEN_SIZE, SCREEN_SIZE);
			switch (n_Mission) {
			case 0:
			case 5:
			case 10:
				// A world point is drawn at n_Left + x - n_ScopeX + n_ScopeSwingX + 84. With the
				// scope at 84,84 and no jitter, the world sits at its own coordinates, and moving
				// the scope pans the world the opposite way.
				g.drawImage(img_Background[0], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				g.drawRect(2, 6, 172, 172);
				g.drawRect(3, 7, 170, 170);
				// The guard is needed because count reaches 6 once every target is down.
				if (count < n_TargetX.length) {
					g.drawImage(img_Target[n_TargetAnim[count]], n_Left
							+ n_TargetX[count] - n_ScopeX + n_ScopeSwingX
							+ 84, n_Up + n_TargetY[count] - n_ScopeY
							+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				}
				break;
			case 1:
			case 6:
			case 11:
				g.drawImage(img_Background[0], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				if (n_Time[n_Mission] >= 20) {
					// Positions in this stage are in tenths of a pixel, hence the division by 10.
					g.drawImage(img_Etc[n_EtcAnim[0]], n_Left
							+ (n_EtcX[0] / 10) - n_ScopeX + n_ScopeSwingX
							+ 84, n_Up + (n_EtcY[0] / 10) - n_ScopeY
							+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				}
				if (bl_Target[0]) {
					g.drawImage(img_Target[n_TargetAnim[0]], n_Left
							+ (n_TargetX[0] / 10) - n_ScopeX
							+ n_ScopeSwingX + 84,
							n_Up + (n_TargetY[0] / 10) - n_ScopeY
									+ n_ScopeSwingY + 84,
							Graphics.TOP|Graphics.LEFT);
				}
				if (n_Time[n_Mission] >= 50) {
					g.drawImage(img_Etc[n_EtcAnim[1]], n_Left
							+ (n_EtcX[1] / 10) - n_ScopeX + n_ScopeSwingX
							+ 84, n_Up + (n_EtcY[1] / 10) - n_ScopeY
							+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				}
				for (idx = 2; idx < 6; idx++) {
					g.drawImage(img_Etc[n_EtcAnim[idx]], n_Left
							+ (n_EtcX[idx] / 10) - n_ScopeX + n_ScopeSwingX
							+ 84, n_Up + (n_EtcY[idx] / 10) - n_ScopeY
							+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				}
				// Sprite 6 appears once sprite 1 has stopped at 930, and stays until the fail tick
				// 122.
				if (n_EtcX[1] == 930 && n_Time[n_Mission] < 122)
					g.drawImage(img_Etc[4], n_Left + (n_EtcX[6] / 10)
							- n_ScopeX + n_ScopeSwingX + 84, n_Up
							+ (n_EtcY[6] / 10) - n_ScopeY + n_ScopeSwingY
							+ 84, Graphics.TOP|Graphics.LEFT);
				break;
			case 2:
			case 7:
			case 12:
				// Layers are drawn back to front: two backgrounds, sprites 1-6, the ground tiled
				// twice, the target, the second sprite after the hit while the speed is still
				// above 0, sprites 13-15, and finally sprites 7-12 in front.
				g.drawImage(img_Background[0], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				g.drawImage(img_Background[2], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up + 135 - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);

				for (idx = 1; idx < 7; idx++) {
					g.drawImage(img_Etc[n_EtcAnim[idx]], n_Left
							+ n_EtcX[idx] - n_ScopeX + n_ScopeSwingX + 84,
							n_Up + n_EtcY[idx] - n_ScopeY + n_ScopeSwingY
									+ 84, Graphics.TOP|Graphics.LEFT);
				}
				g.drawImage(img_Background[1], n_Left + n_EtcX[0]
						- n_ScopeX + n_ScopeSwingX + 84, n_Up + 69
						- n_ScopeY + n_ScopeSwingY + 84,
						Graphics.TOP|Graphics.LEFT);
				g.drawImage(img_Background[1], n_Left + n_EtcX[0] + 168
						- n_ScopeX + n_ScopeSwingX + 84, n_Up + 69
						- n_ScopeY + n_ScopeSwingY + 84,
						Graphics.TOP|Graphics.LEFT);

				g.drawImage(img_Target[n_TargetAnim[0]], n_Left
						+ n_TargetX[0] - n_ScopeX + n_ScopeSwingX + 84,
						n_Up + n_TargetY[0] - n_ScopeY + n_ScopeSwingY + 84,
						Graphics.TOP|Graphics.LEFT);
				if (str_ResultMessage == "任务完成" && n_TargetMoveX[0] > 0) {
					g.drawImage(img_Target[3], n_Left + n_TargetX[1]
							- n_ScopeX + n_ScopeSwingX + 84, n_Up
							+ n_TargetY[1] - n_ScopeY + n_ScopeSwingY + 84,
							Graphics.TOP|Graphics.LEFT);
				}

				g.drawImage(img_Etc[n_EtcAnim[13]], n_Left + n_EtcX[13]
						- n_ScopeX + n_ScopeSwingX + 84, n_Up + n_EtcY[13]
						- n_ScopeY + n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				g.drawImage(img_Etc[n_EtcAnim[14]], n_Left + n_EtcX[14]
						- n_ScopeX + n_ScopeSwingX + 84, n_Up + n_EtcY[14]
						- n_ScopeY + n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				g.drawImage(img_Etc[n_EtcAnim[15]], n_Left + n_EtcX[15]
						- n_ScopeX + n_ScopeSwingX + 84, n_Up + n_EtcY[15]
						- n_ScopeY + n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);

				for (idx = 7; idx < 13; idx++) {
					g.drawImage(img_Etc[n_EtcAnim[idx]], n_Left
							+ n_EtcX[idx] - n_ScopeX + n_ScopeSwingX + 84,
							n_Up + n_EtcY[idx] - n_ScopeY + n_ScopeSwingY
									+ 84, Graphics.TOP|Graphics.LEFT);
				}
				break;
			case 3:
			case 8:
			case 13:
				// Background 1 is drawn last, so it covers everything behind it.
				g.drawImage(img_Background[0], n_Left + 48 - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up + 39 - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				if (bl_Target[0]) {
					g.drawImage(img_Target[n_TargetAnim[0]], n_Left
							+ n_TargetX[0] - n_ScopeX + n_ScopeSwingX + 84,
							n_Up + n_TargetY[0] - n_ScopeY + n_ScopeSwingY
									+ 84, Graphics.TOP|Graphics.LEFT);
				}
				g.drawImage(img_Etc[n_EtcAnim[0]], n_Left + n_EtcX[0]
						- n_ScopeX + n_ScopeSwingX + 84, n_Up + n_EtcY[0]
						- n_ScopeY + n_ScopeSwingY + 84, Graphics.TOP|Graphics.LEFT);
				g.drawImage(img_Background[1], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up - n_ScopeY + n_ScopeSwingY
						+ 84, Graphics.TOP|Graphics.LEFT);
				break;
			case 4:
			case 9:
			case 14:
				g.drawImage(img_Background[0], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP |Graphics.LEFT);
				for (idx = 0; idx < 6; idx++) {
					if (bl_Target[idx]) {
						g.drawImage(img_Target[n_TargetAnim[idx]], n_Left
								+ n_TargetX[idx] - n_ScopeX
								+ n_ScopeSwingX + 84, n_Up + n_TargetY[idx]
								- n_ScopeY + n_ScopeSwingY + 84,
								Graphics.TOP |Graphics.LEFT);
					}
				}

				g.drawImage(img_Background[1], n_Left - n_ScopeX
						+ n_ScopeSwingX + 84, n_Up - n_ScopeY
						+ n_ScopeSwingY + 84, Graphics.TOP |Graphics.LEFT);
				break;
			}

			// Start prompt: the dark copy one pixel to the right gives the bright text a shadow.
			if (n_MissionCase == 0) {
				g.setColor(0, 127, 127);
				g.drawString("任务开始", ((width - font
						.stringWidth("任务开始")) >> 1) + 1, (height - font
						.getHeight()) >> 1, Graphics.TOP |Graphics.LEFT);
				g.setColor(0, 255, 255);
				g.drawString("任务开始", (width - font.stringWidth("任务开始") >> 1),
						(height - font.getHeight()) >> 1, Graphics.TOP |Graphics.LEFT);
			} else {
				if (str_ResultMessage == null) {
					g.drawImage(img_Scope, n_Left, n_Up,
							Graphics.TOP |Graphics.LEFT);

					// Five timer digits, plus a sixth random digit redrawn each frame.
					int[] digitX = { 6, 16, 31, 42, 57, 67 };
					int[] digitValues = new int[6];
					digitValues[0] = n_Time[n_Mission] / (60 * 100);
					digitValues[1] = n_Time[n_Mission] % (60 * 100)
							/ (10 * 60);
					digitValues[2] = n_Time[n_Mission] % (60 * 100)
							% (10 * 60) / 100;
					digitValues[3] = n_Time[n_Mission] % (60 * 100)
							% (10 * 60) % 100 / 10;
					digitValues[4] = n_Time[n_Mission] % (60 * 100)
							% (10 * 60) % 100 % 10;
					digitValues[5] = (Math.abs(rdm.nextInt()) % 10);
					for (idx = 0; idx < digitValues.length; idx++) {
						g.drawImage(img_Number[digitValues[idx]],
								n_Left + digitX[idx], n_Up + 6,
								Graphics.TOP |Graphics.LEFT);
					}

					// The bullet count is drawn as one digit image, so n_Bullet must stay within
					// 0..9; the largest starting value is 9.
					g.drawImage(img_Number[n_Bullet], n_Left + 153,
							n_Up + 147, Graphics.TOP |Graphics.LEFT);

					if (str_MissMessage != null) {
						g.setColor(0xff0000);
						g.drawString(str_MissMessage, n_Left + 2,
								n_Up + 28, Graphics.TOP |Graphics.LEFT);
					}
					
					switch (STATUS){
					case PAUSE:
						g.setColor(0x000000);
						g.fillRect(n_Left, n_Down-22, SCREEN_SIZE, 22);
						g.setColor(0xffffff);
						g.drawString("游戏暂停", width >> 1, n_Down-22  , Graphics.TOP | Graphics.HCENTER);
						// Clearing bl_Running stops the loop after this frame. The banner stays in
						// the offscreen image until BUTTON_SFK2 sets bl_Running again.
						bl_Running=false;
						break;
					}
				} else {
					// Result message drawn with the same one-pixel shadow as the start prompt.
					g.setColor(127, 0, 0);
					g.drawString(str_ResultMessage, ((width - font
							.stringWidth(str_ResultMessage)) >> 1) + 1,
							(height - font.getHeight()) >> 1,
							Graphics.TOP |Graphics.LEFT);
					g.setColor(0xff0000);
					g.drawString(str_ResultMessage, (width - font
							.stringWidth(str_ResultMessage)) >> 1,
							(height - font.getHeight()) >> 1,
							Graphics.TOP |Graphics.LEFT);
				}
			}
			break;
		case CLEAR: {

			g.drawImage(messin_Img, 0, 0, 0);
			
			g.setColor(0xffffff);
			g.drawString("完成时间",
					(width - font.stringWidth("完成时间")) >> 1, n_Up
							+ 2, Graphics.TOP |Graphics.LEFT);
			g.drawString("纪录时间",
					(width - font.stringWidth("纪录时间")) >> 1,
					n_Up + ((nFontHeight + 2) * 2), Graphics.TOP |Graphics.LEFT);

			// Row 0 is this run's time and row 1 the stored record, both in the timer format.
			int[][] time = new int[2][5];
			String[] timestr = new String[2];

			time[0][0] = n_Time[n_Mission] / (60 * 100);
			time[0][1] = n_Time[n_Mission] % (60 * 100) / (10 * 60);
			time[0][2] = n_Time[n_Mission] % (60 * 100) % (10 * 60) / 100;
			time[0][3] = n_Time[n_Mission] % (60 * 100) % (10 * 60) % 100 / 10;
			time[0][4] = n_Time[n_Mission] % (60 * 100) % (10 * 60) % 100 % 10;
			time[1][0] = n_Score[n_Mission] / (60 * 100);
			time[1][1] = n_Score[n_Mission] % (60 * 100) / (10 * 60);
			time[1][2] = n_Score[n_Mission] % (60 * 100) % (10 * 60) / 100;
			time[1][3] = n_Score[n_Mission] % (60 * 100) % (10 * 60) % 100 / 10;
			time[1][4] = n_Score[n_Mission] % (60 * 100) % (10 * 60) % 100 % 10;
			timestr[0] = time[0][0] + "" + time[0][1] + ":" + time[0][2]
					+ time[0][3] + ":" + time[0][4];
			timestr[1] = time[1][0] + "" + time[1][1] + ":" + time[1][2]
					+ time[1][3] + ":" + time[1][4];
			g.drawString(timestr[0], (width - font.stringWidth(timestr[0])) >> 1,
					n_Up + nFontHeight + 2, Graphics.TOP |Graphics.LEFT);
			g.drawString(timestr[1], (width - font.stringWidth(timestr[1])) >> 1,
					n_Up + ((nFontHeight + 2) * 3), Graphics.TOP |Graphics.LEFT);

			// Shows page count of the clear text. KeyCheck leaves CLEAR when count reaches
			// length/3, so the index stays in range.
			for (i = 0; i < 3; i++)

				if ((count * 3) + i < str_MissionMessage[2].length)

					if (str_MissionMessage[2][(count * 3) + 2] == "") {
						if (i != 2) {
							g.drawString(
									str_MissionMessage[2][(count * 3) + i],
									width >> 1, n_Up + SCREEN_SIZE - 55
											+ ((nFontHeight + 2) * i),
									Graphics.TOP |Graphics.HCENTER);
						}
					} else
						g.drawString(str_MissionMessage[2][(count * 3) + i],
								width >> 1, n_Up + SCREEN_SIZE - 66
										+ ((nFontHeight + 2) * i),
								Graphics.TOP |Graphics.HCENTER);
			
			break;
		}
		case FAILED:
			// count 0 asks whether to use a retry, or shows game over when none are left. count 1
			// is the game-over countdown.
			switch (count) {
			case 0:
				if (n_Credit == 0) {
					g.setColor(127, 127, 127);
					g.drawString("游戏结束", ((width - font
							.stringWidth("游戏结束")) >> 1) + 1,
							(height - font.getHeight()) >> 1,
							Graphics.TOP |Graphics.LEFT);
					g.setColor(0xffffff);
					g.drawString("游戏结束", (width - font.stringWidth("游戏结束")) >> 1,
							(height - font.getHeight()) >> 1,
							Graphics.TOP |Graphics.LEFT);
				} else {
					for (i = 0; i < 14; i++) {
						g.setColor(0, 0, 255 - (i << 4));
						g.fillRect(n_Left, n_Up + i * 12, SCREEN_SIZE, 12);
					}
					g.setColor(0xffffff);
					g.drawString("剩余生命数: " + n_Credit,  (width-font.stringWidth("剩余生命数: " + n_Credit)) >> 1,
							height-(nFontHeight+5)*2 >> 1, Graphics.TOP |Graphics.LEFT);
					g.drawString("是否继续?", width-font.stringWidth("是否继续?") >> 1,
							(height-(nFontHeight+5)*2 >> 1)+nFontHeight+5, Graphics.TOP |Graphics.LEFT);
					// The yes/no labels are redrawn every frame while the question is shown.
					RenameSoftkey("是", "否");
				}
				break;
			case 1:
				// Blacks out the bottom 22 px, where the soft-key labels sit at height-20, so no
				// labels show during the game-over countdown.
				g.setClip(0, height - 22, width, 22);
				g.setColor(0x000000);
				g.fillRect(0, height - 22, width, 22);
				g.setClip(n_Left, n_Up, SCREEN_SIZE, SCREEN_SIZE);
				g.setColor(127, 127, 127);
				g.drawString("游戏结束", ((width - font
						.stringWidth("游戏结束")) >> 1) + 1,
						(height - font.getHeight()) >> 1,
						Graphics.TOP |Graphics.LEFT);
				g.setColor(0xffffff);
				g.drawString("游戏结束", (width - font.stringWidth("游戏结束")) >> 1,
						(height - font.getHeight()) >> 1,
						Graphics.TOP |Graphics.LEFT);
				break;
			}
			break;
		case ENDING:
			g.drawImage(img_Ending, n_Left, n_Up, Graphics.TOP |Graphics.LEFT);
			g.setColor(0xffff00);
			g.drawString("祝贺!", (width - font.stringWidth("祝贺!")) >> 1, n_Up
					+ 5, Graphics.TOP |Graphics.LEFT);
			g.setColor(0xffffff);
			g.drawString("任务", ((width >> 1) - font.stringWidth("任务")) >> 1,
					n_Up + nFontHeight + 2 + 5, Graphics.TOP |Graphics.LEFT);
			g.drawString("时间", (((width >> 1) - font.stringWidth("时间"))
					>> 1)
					+ (width >> 1), n_Up + nFontHeight + 2 + 5,
					Graphics.TOP |Graphics.LEFT);

			// Draws rows 0..count-1, with count rising by one per tick in GameProgram. Times come
			// from the difficulty's five n_Time slots, which ReleaseData never clears.
			for (idx = 0; idx < count; idx++) {
				int[] time = new int[5];
				time[0] = n_Time[idx + (n_Difficulty * 5)] / (60 * 100);
				time[1] = n_Time[idx + (n_Difficulty * 5)] % (60 * 100)
						/ (10 * 60);
				time[2] = n_Time[idx + (n_Difficulty * 5)] % (60 * 100)
						% (10 * 60) / 100;
				time[3] = n_Time[idx + (n_Difficulty * 5)] % (60 * 100)
						% (10 * 60) % 100 / 10;
				time[4] = n_Time[idx + (n_Difficulty * 5)] % (60 * 100)
						% (10 * 60) % 100 % 10;
				g.drawString("使 命 " + (idx + 1), (width >> 1)
						- font.stringWidth("使 命 2") >> 1, n_Up
						+ ((nFontHeight + 2) * (idx + 2)) + 5,
						Graphics.TOP |Graphics.LEFT);
				g.drawString(time[0] + "" + time[1] + ":" + time[2] + time[3]
						+ ":" + time[4],
						(((width >> 1) - font.stringWidth(time[0] + ""
								+ time[1] + ":" + time[2] + time[3] + ":"
								+ time[4])) >> 1)
								+ (width >> 1), n_Up
								+ ((nFontHeight + 2) * (idx + 2)) + 5,
						Graphics.TOP |Graphics.LEFT);
			}
			break;

		case EXITING:
			if (imgSplash != null) {
				g.setClip(0, 0, width, height);
				g.setColor(0xffffff);
				g.fillRect(0, 0, width, height);
				g.drawImage(imgSplash, (width - imgSplash.getWidth()) >> 1,
						(height-imgSplash.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			}

			break;
		case HELP:
			for (i = 0; i < 14; i++)
            {
                g.setColor(0, 0, 255 - (i << 4));
                g.fillRect(n_Left, n_Up + i * 12, SCREEN_SIZE, 12);
            }
			String[] str_help = { "这是一款射击类游戏，",
								   "玩家将扮演一名黑帮杀",
								   "手，在通过训练测试后",
								   "将会去执行黑帮大哥下",
								   "达的任务，铲除异己。",
								   "在新游戏前可以选择难",
								   "度，根据游戏的任务和",
								   "难度不同，游戏提供的",
								   "子弹数和时间也将不同",
								   "。在难度最高时，每项",
								   "任务都有时间限制。完",
								   "成每项任务的最少时间",
								   "都将记录到排行榜。按",
								   "上下左右或对应的2，8",
								   "，4，6键来移动准心，",
								   "按确定或 5 键进行射击",
								   "。在菜单界面，左功能",
								   "键表示选择，右功能键",
								   "表示返回。在游戏中左",
								   "功键表示返回主菜单，",
								   "右功能键表示暂停。",
								   "",
								   "版权所有：","","","","更多精彩请访问:","",
								   "客服电话:","客服E-mail:",""};
			
			
			// Lines per help page, from 164 px. Page 0 uses its first slot for the title, so page
			// p≥1 starts at index p*line-1. With a 16 px font, line is 9 and pages start at 0, 8,
			// 17 and 26.
			int line = 164/(font.getHeight()+2);
			
			g.setColor(0xffffff);
			
			if (iCount == 0) {
				g.drawString("帮助", (width >> 1) , n_Up + 2 + ((SCREEN_SIZE-((font.getHeight()+2)*line))>>1) , Graphics.TOP | Graphics.HCENTER);
				for (i = 0; i < line-1; i++) {
					g.drawString(str_help[i], n_Left + ((SCREEN_SIZE-font.stringWidth("这是一款射击类游戏，"))>>1), n_Up + 2 + ((SCREEN_SIZE-((font.getHeight()+2)*line))>>1) +(font.getHeight()+2)*(i+1), Graphics.TOP | Graphics.LEFT);
				}
			} else if (iCount == 1) {
				for (i = line-1; i < line*2-1; i++) {
					g.drawString(str_help[i], n_Left + ((SCREEN_SIZE-font.stringWidth("这是一款射击类游戏，"))>>1), n_Up + 2 + ((SCREEN_SIZE-((font.getHeight()+2)*line))>>1) +(font.getHeight()+2)*(i-line+1), Graphics.TOP | Graphics.LEFT);
				}
			} else if (iCount == 2) {
				for (i = line*2-1; i < line*3-1 && i < str_help.length; i++) {
					g.drawString(str_help[i], n_Left + ((SCREEN_SIZE-font.stringWidth("这是一款射击类游戏，"))>>1), n_Up + 2 + ((SCREEN_SIZE-((font.getHeight()+2)*line))>>1) +(font.getHeight()+2)*(i-line*2+1), Graphics.TOP | Graphics.LEFT);
				}
			} else if (iCount == 3) {
				for (i = line*3-1; i < line*4-1 && i < str_help.length; i++) {
					g.drawString(str_help[i], n_Left + ((SCREEN_SIZE-font.stringWidth("这是一款射击类游戏，"))>>1), n_Up + 2 + ((SCREEN_SIZE-((font.getHeight()+2)*line))>>1) +(font.getHeight()+2)*(i-line*3+1), Graphics.TOP | Graphics.LEFT);
				}
			} else if (iCount == 4) {
				for (i = line*4-1; i < str_help.length; i++) {
					g.drawString(str_help[i], n_Left + ((SCREEN_SIZE-font.stringWidth("这是一款射击类游戏，"))>>1), n_Up + 2 + ((SCREEN_SIZE-((font.getHeight()+2)*line))>>1) +(font.getHeight()+2)*(i-line*4+1), Graphics.TOP | Graphics.LEFT);
				}
			}
			break;
		case ABOUT: /* 関連情報 */
			g.setColor(0xffffff);
			String[] str_about = { "更多精彩请访问:", "games.example", "客服电话:",
					"000-00000000", "客服E-mail:", "support@", "help.example" };
			for (i = 0; i < str_about.length; i++) {
				g.drawString(str_about[i], width >> 1,
						((height - (nFontHeight*7)) >> 1)+ nFontHeight *i,
						Graphics.TOP | Graphics.HCENTER);
			}
			break;
		case MENU:
			
			playSound();
			for (i = 0; i < 14; i++)
            {
                g.setColor(0, 0, 255 - (i << 4));
                g.fillRect(n_Left, n_Up + i * 12, SCREEN_SIZE, 12);
            }
			
				g.setColor(0xffffff);
			int px=n_Left+10;
			int py=n_Up+10;
			
			g.drawRect(px,py,SCREEN_SIZE-20,SCREEN_SIZE-20);
			
			// Four items spaced nFontHeight+3 apart and centred vertically in the square; the item
			// at iCount is drawn red.
			int n_text_Up = (SCREEN_SIZE-(nFontHeight+3)*4)>>1;
			
			for (i = 0; i < 4; i++) {
				
				if(i==iCount){
					g.setColor(0xff0000);
				}
				else
				{
					g.setColor(0xffffff);
				}
				
				if(i==0){
				g.drawString("继续游戏", width >> 1 , n_Up+n_text_Up , Graphics.TOP | Graphics.HCENTER);}
				
				if(i==1){
				g.drawString("查看帮助", width >> 1 , n_Up+n_text_Up+(nFontHeight+3), Graphics.TOP | Graphics.HCENTER);}
				if(i==2){
				// The sound row is laid out across the width of the four-character label, so its
				// on/off text right-aligns with the end of that label.
				g.drawString("音效", width-font.stringWidth("回主菜单") >> 1 , n_Up+n_text_Up+(nFontHeight+3)*2 , Graphics.TOP | Graphics.LEFT); 
					if(MusicOn)
					{g.drawString( "开", (width-font.stringWidth("回主菜单") >> 1) +font.stringWidth("回主菜单"), n_Up+n_text_Up+(nFontHeight+3)*2 , Graphics.TOP |Graphics.RIGHT);
					}
					else
					{g.drawString( "关", (width-font.stringWidth("回主菜单") >> 1) +font.stringWidth("回主菜单"), n_Up+n_text_Up+(nFontHeight+3)*2 , Graphics.TOP |Graphics.RIGHT);
					}
					playSound();
				}
				if(i==3){
				g.drawString("回主菜单", width >> 1 , n_Up+n_text_Up+(nFontHeight+3)*3 , Graphics.TOP | Graphics.HCENTER);}
				}

			break;
		case LEVEL:
			for (i = 0; i < 14; i++)
            {
                g.setColor(0, 0, 255 - (i << 4));
                g.fillRect(n_Left, n_Up + i * 12, SCREEN_SIZE, 12);
            }
			
				g.setColor(0xffffff);
				
				String[] str_level = { "简单","一般","较难"};

				// The title sits 20 px above a block of three rows centred on the screen.
				g.drawString("游戏设置",width >> 1 , ((height - ((nFontHeight + 10) * 3)) >> 1) - 20, Graphics.TOP | Graphics.HCENTER);
				
				for (i = 0; i < 2; i++) {
					
					if(i==iCount){
						g.setColor(0xff0000);
					}
					else
					{
						g.setColor(0xffffff);
					}
					
					if(i==0){
					g.drawString("难度    <" + str_level[n_Difficulty] +">", width >> 1 , ((height - ((nFontHeight + 10) * 3) >> 1)+10+nFontHeight), Graphics.TOP | Graphics.HCENTER);}
					
					if(i==1){
					// The bracket and on/off value are placed within the width of the difficulty
					// row's text, so the two rows line up.
					g.drawString("音效    <", (width-font.stringWidth("难度    <容易>") >> 1), (height - ((nFontHeight + 10) * 3) >> 1)+(nFontHeight + 10)*2 , Graphics.TOP | Graphics.LEFT);
					g.drawString(">" , (width-font.stringWidth("难度    <容易>") >> 1) + font.stringWidth("难度    <容易>"), (height - ((nFontHeight + 10) * 3) >> 1)+(nFontHeight + 10)*2 , Graphics.TOP | Graphics.RIGHT);
						if(MusicOn)
						{g.drawString("开", (width-font.stringWidth("难度    <容易>") >> 1) + font.stringWidth("难度    <容"), (height - ((nFontHeight + 10) * 3) >> 1)+(nFontHeight + 10)*2, Graphics.TOP | Graphics.HCENTER);
						}
						else
						{g.drawString("关", (width-font.stringWidth("难度    <容易>") >> 1) + font.stringWidth("难度    <容"), (height - ((nFontHeight + 10) * 3) >> 1)+(nFontHeight + 10)*2, Graphics.TOP | Graphics.HCENTER);
						}
						playSound();
						}
					}
			break;
		}

		
		
	}

	/*************************************************************
	 * ロード中画面
	 ************************************************************/
	void NowLoading(Graphics g)
	{
		// Clears the whole screen, bar included. Callers call repaint and serviceRepaints straight
		// after, so the text shows before the slow ReleaseData and CreateData work.
		g.setFont(font);
		g.setClip(0, 0, width, height);
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.setColor(0xffffff);
		g.drawString("正在载入...", ((width -  font.stringWidth("正在载入..."))>>1), ((height - font.getHeight())>>1), Graphics.TOP | Graphics.LEFT);
		
		
	}
	
	public void paint(Graphics g) {
		// Copies the finished offscreen frame to the screen.
		g.drawImage(img_Off, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/*************************************************************
	 * キーチェック
	 ************************************************************/
	void KeyCheck() {
		int i, j;
		// The presses this tick acts on. Only these are cleared, so a press that keyPressed adds
		// meanwhile waits for the next tick.
		int keys = n_KeyPressed;

		switch (n_GameScene) {
		case TITLE: /* タイトル */
			// The title cursor wraps within 0..4.
			if ((n_KeyPressed & (KEY_UP | KEY_2)) != 0) {
				count--;
				if (count == -1) {
					count = 4;
				}
			} else if ((n_KeyPressed & (KEY_DOWN | KEY_8)) != 0) {
				count++;
				if (count == 5) {
					count = 0;
				}
			} else if ((n_KeyPressed & (KEY_LEFT | KEY_4)) != 0) {
			} else if ((n_KeyPressed & (KEY_RIGHT | KEY_6)) != 0) {
			} else if ((n_KeyPressed & (KEY_FIRE | KEY_5)) != 0) {
				
				// Each fire press made while keytime is below 2 only advances keytime and returns,
				// so the third press acts. keytime is shared with BUTTON_SFK1.
				if (keytime < 2) {
					keytime += 1;
					synchronized (this) { n_KeyPressed &= ~keys; }
					return;
				}
				
				keytime=0;
				
				// Start: show the loading screen, free the title data, then set INIT, which falls
				// through into EXPLAIN inside CreateData.
				if (count == 0) // 开始游戏
				{
					RenameSoftkey("", "");
	    			NowLoading(offGfx);
	    			repaint();
	    			serviceRepaints();
	    			
			        ReleaseData();
	        		n_GameScene = INIT;
	        		CreateData();
				} else if (count == 1) // 游戏设置
				{
					this.iCount = 0;
					n_GameScene = LEVEL;
					RenameSoftkey("", "返回");
				} else if (count == 2) // 最高得分
				{
					n_GameScene = SCORE;
					RenameSoftkey("", "返回");
				} else if (count == 3) // 游戏帮助
				{
					n_GameScene = HELP;
					RenameSoftkey("", "返回");
				} else if (count == 4) // 离开游戏
				{
					// The scene is set before ReleaseData and CreateData so that their EXITING
					// branches run.
					n_GameScene = EXITING;
					ReleaseData();
					CreateData();
				}
			}
			break;
		case SCORE: /* スコア */
			// The score screen cycles through difficulties 0..2.
			if ((n_KeyPressed & (KEY_LEFT | KEY_4)) != 0) {
				iCount--;
				if (iCount == -1) {
					iCount = 2;
				}
			} else if ((n_KeyPressed & (KEY_RIGHT | KEY_6)) != 0) {
				iCount++;
				if (iCount == 3) {
					iCount = 0;
				}
			} else if ((n_KeyPressed & (KEY_FIRE | KEY_5)) != 0) {

			}
			break;
		case EXPLAIN: /* 使命前の説明 */
			if ((n_KeyPressed & (KEY_FIRE | KEY_5)) > 0) {
				count++;
				// The briefing pages plus one stats page. With nine briefing lines there are 3
				// pages, and the fourth press (count 4) enters the mission.
				if (count == (str_MissionMessage[0].length / 3) + 1) {
					count = 0;
					n_GameScene = MISSION;
					RenameSoftkey("确定", "");
				}
			}
			break;
		case MISSION:
			if (n_MissionCase == 0) {
				if ((n_KeyPressed & (KEY_FIRE | KEY_5)) > 0) {
					n_MissionCase = 1;
					RenameSoftkey("菜单", "暂停");
				}
			} else {
				if (str_ResultMessage == null) {
					bl_ScopeSwing = true;
					// A held direction moves the scope. The step is 1 on the tick the key goes
					// down and 6 on later held ticks, clamped to the range; for example, holding
					// up at y 45 gives 42, not 39.
					if ((n_KeyRepeated & (KEY_UP | KEY_2)) > 0) {
						i = ((n_KeyPressed & (KEY_UP | KEY_2)) > 0 ? 0x01 : 0x06);
						n_ScopeY = (n_ScopeY > n_ScopeMinY + i ? n_ScopeY - i
								: n_ScopeMinY);
						// Any movement turns jitter off, and through bl_ScopeSwing it also blocks
						// shooting on this tick.
						bl_ScopeSwing = false;
					} else if ((n_KeyRepeated & (KEY_DOWN | KEY_8)) > 0) {
						i = ((n_KeyPressed & (KEY_DOWN | KEY_8)) > 0 ? 0x01 : 0x06);
						n_ScopeY = (n_ScopeY < n_ScopeMaxY - i ? n_ScopeY + i
								: n_ScopeMaxY);
						bl_ScopeSwing = false;
					}
					if ((n_KeyRepeated & (KEY_LEFT | KEY_4)) > 0) {
						i = ((n_KeyPressed & (KEY_LEFT | KEY_4)) > 0 ? 0x01 : 0x06);
						n_ScopeX = (n_ScopeX > n_ScopeMinX + i ? n_ScopeX - i
								: n_ScopeMinX);
						bl_ScopeSwing = false;
					} else if ((n_KeyRepeated & (KEY_RIGHT | KEY_6)) > 0) {
						i = ((n_KeyPressed & (KEY_RIGHT | KEY_6)) > 0 ? 0x01 : 0x06);
						n_ScopeX = (n_ScopeX < n_ScopeMaxX - i ? n_ScopeX + i
								: n_ScopeMaxX);
						bl_ScopeSwing = false;
					}
					if ((n_KeyPressed & (KEY_FIRE | KEY_5)) > 0) {
						if (bl_ScopeSwing && !bl_Shoot) {
							// The bullet is spent first. If it was the last one, failure is set,
							// but the hit test below still runs, and a hit replaces the failure
							// with completion.
							n_Bullet--;
							if (n_Bullet == 0) {
								n_ResultScene = FAILED;
								str_ResultMessage = "任务失败";
								RenameSoftkey("确定", "");
							}
							bl_Shoot = true;
							str_MissMessage = "未击中!";
							switch (n_Mission) {
							case 0:
							case 5:
							case 10:
								// Circle test around the centre of the target image. sqrt returns
								// 100 times the distance, which is compared with 100 times half
								// the width. For example, a 20 px target at (50,80) is centred at
								// (60,90); aiming at (63,94) gives distance 5, and 500 <= 1000 is
								// a hit.
								i = n_TargetX[count]
										+ (img_Target[n_TargetAnim[count]]
												.getWidth() >>1);
								j = n_TargetY[count]
										+ (img_Target[n_TargetAnim[count]]
												.getHeight() >>1);
								if (sqrt((n_ScopeX + n_ScopeSwingX - i)
										* (n_ScopeX + n_ScopeSwingX - i)
										+ (n_ScopeY + n_ScopeSwingY - j)
										* (n_ScopeY + n_ScopeSwingY - j)) <= (img_Target[n_TargetAnim[count]]
										.getWidth() >> 1) * 100) {
									str_MissMessage = null;
									count += 1;
									if (count == n_TargetX.length) {
										n_ResultScene = CLEAR;
										str_ResultMessage = "任务完成";
										RenameSoftkey("确定", "");
									}
								}
								break;
							case 1:
							case 6:
							case 11:
								// Scenery is checked first. Row j and the columns are at 2/3
								// scale, since position/15 equals (position/10)*2/3. A scope point
								// inside any scenery span ends the shot as a miss.
								for (idx =0; idx < n_EtcX.length; idx++) {
									j = (n_ScopeY + n_ScopeSwingY - (n_EtcY[idx] / 10))
											* 2 / 3;
									if (j >= 0
											&& j < (n_EtcHit[n_EtcAnim[idx]].length)
											&& n_EtcHit[n_EtcAnim[idx]][j] != null) {
										for (hitIdx = 0; hitIdx < (n_EtcHit[n_EtcAnim[idx]][j].length) >> 1; hitIdx++) {
											if ((n_EtcX[idx] / 15)
													+ n_EtcHit[n_EtcAnim[idx]][j][hitIdx << 1] <= ((n_ScopeX
													+ n_ScopeSwingX) * 2 / 3)
													&& ((n_EtcX[idx] / 15)
															+ n_EtcHit[n_EtcAnim[idx]][j][(hitIdx << 1) + 1] >= ((n_ScopeX + n_ScopeSwingX) * 2 / 3))) {
												synchronized (this) { n_KeyPressed &= ~keys; }
												return;
											}
										}
									}
								}
								// Then the target's spans for its current frame are checked. A hit
								// moves it 9 and 18 px (given in tenths) and puts it in frame 3.
								j = (n_ScopeY + n_ScopeSwingY - (n_TargetY[0] / 10))
										* 2 / 3;
								if (bl_Target[0] && j >= 0
										&& j < (n_TargetHit[n_TargetAnim[0]].length)
										&& n_TargetHit[n_TargetAnim[0]][j] != null) {
									for (idx = 0; idx < (n_TargetHit[n_TargetAnim[0]][j].length) >> 1; idx++) {
										if ((n_TargetX[0] / 15)
												+ n_TargetHit[n_TargetAnim[0]][j][idx << 1] <= ((n_ScopeX + n_ScopeSwingX) * 2 / 3)
												&& ((n_TargetX[0] / 15)
														+ n_TargetHit[n_TargetAnim[0]][j][(idx << 1) + 1] >= ((n_ScopeX + n_ScopeSwingX) * 2 / 3))) {
											n_ResultScene = CLEAR;
											str_ResultMessage = "任务完成";
											str_MissMessage = null;
											RenameSoftkey("确定", "");
											n_TargetX[0] += 90;
											n_TargetY[0] += 180;
											n_TargetAnim[0] = 3;
											break;
										}
									}
								}
								break;
							case 2:
							case 7:
							case 12:
								// Frame-1 occluders are 4 px wide (x..x+3) and frame-3 ones 16 px;
								// frame-4 sprites use the rows of n_EtcHit[0].
								for (idx = 7; idx < 16; idx++) {
									if (n_EtcAnim[idx] == 1
											&& n_EtcX[idx] <= n_ScopeX + n_ScopeSwingX
											&& n_ScopeX + n_ScopeSwingX<= n_EtcX[idx] + 3
											|| n_EtcAnim[idx] == 3
											&& n_EtcX[idx] <= n_ScopeX
													+ n_ScopeSwingX
											&& n_ScopeX + n_ScopeSwingX<= n_EtcX[idx] + 15) {
										synchronized (this) { n_KeyPressed &= ~keys; }
										return;
									} else if (n_EtcAnim[idx] == 4) {
										j = (n_ScopeY + n_ScopeSwingY - n_EtcY[idx])
												* 2 / 3;
										if (j >= 0&& j < (n_EtcHit[0].length) && (n_ScopeX+ n_ScopeSwingX) * 2 / 3 >= n_EtcX[idx]* 2 / 3 + n_EtcHit[0][j][0]&& (n_ScopeX+ n_ScopeSwingX) * 2 / 3 <= n_EtcX[idx] * 2 / 3+ n_EtcHit[0][j][1]) {
											synchronized (this) { n_KeyPressed &= ~keys; }
											return;
										}
									}
								}
								// Two 13x13 hit boxes relative to the target, at +10..22,+34..46
								// and at +63..75,+36..48. Each places the second sprite at its own
								// offset.
								if (n_TargetX[0] + 10 <= n_ScopeX + n_ScopeSwingX
										&& (n_ScopeX + n_ScopeSwingX) <= n_TargetX[0] + 22
										&& n_TargetY[0] + 34 <= n_ScopeY
												+ n_ScopeSwingY
										&& n_ScopeY + n_ScopeSwingY<= n_TargetY[0] + 46) {
									n_ResultScene = CLEAR;
									str_ResultMessage = "任务完成";
									str_MissMessage = null;
									RenameSoftkey("确定", "");
									n_TargetX[1] = n_TargetX[0] - 8;
									n_TargetY[1] = n_TargetY[0] + 30;
								} else if (n_TargetX[0] + 63 <= n_ScopeX
										+ n_ScopeSwingX
										&& n_ScopeX + n_ScopeSwingX<= n_TargetX[0] + 75
										&& n_TargetY[0] + 36 <= n_ScopeY
												+ n_ScopeSwingY
										&& n_ScopeY + n_ScopeSwingY <= n_TargetY[0] + 48) {
									n_ResultScene = CLEAR;
									str_ResultMessage = "任务完成";
									str_MissMessage = null;
									RenameSoftkey("确定", "");
									n_TargetX[1] = n_TargetX[0] + 45;
									n_TargetY[1] = n_TargetY[0] + 32;
								}
								break;
							case 3:
							case 8:
							case 13:
								// Hit box x-1..x+4 and y+2..y+6 around the target, except that
								// scope x 81..84 never hits. On a hit the target shifts 3 px up
								// and left into frame 1, and if sprite 0 is in frame 2 or 6 it
								// advances one frame.
								if (bl_Target[0]
										&& (n_ScopeX + n_ScopeSwingX< 81 || n_ScopeX
												+ n_ScopeSwingX > 84)
										&& n_TargetX[0] - 1 <= n_ScopeX
												+ n_ScopeSwingX
										&& n_ScopeX + n_ScopeSwingX <= n_TargetX[0] + 4
										&& n_TargetY[0] + 2 <= n_ScopeY
												+ n_ScopeSwingY
										&& n_ScopeY + n_ScopeSwingY <= n_TargetY[0]+ 6) {
									n_ResultScene = CLEAR;
									str_ResultMessage = "任务完成";
									str_MissMessage = null;
									RenameSoftkey("确定", "");
									n_TargetX[0] -= 3;
									n_TargetY[0] -= 3;
									n_TargetAnim[0] = 1;
									if (n_EtcAnim[0] == 2
											|| n_EtcAnim[0] == 6) {
										n_EtcAnim[0] += 1;
									}
								}
								break;
							case 4:
							case 9:
							case 14:
								// Any occluder rectangle containing the aim point makes the shot a
								// miss.
								for (idx = 0; idx < n_EtcHit[0].length; idx++) {
									if (n_EtcHit[0][idx][0] <= (n_ScopeX + n_ScopeSwingX) * 2 / 3
											&& (n_ScopeX + n_ScopeSwingX) * 2 / 3 <= n_EtcHit[0][idx][2]
											&& n_EtcHit[0][idx][1] <= n_ScopeY + n_ScopeSwingY
											&& n_ScopeY + n_ScopeSwingY <= n_EtcHit[0][idx][3]) {
										synchronized (this) { n_KeyPressed &= ~keys; }
										return;
									}
								}
								// Guards use row j and spans relative to each guard at 2/3 scale.
								// A hit sets frame 2 or 5 (anim + 2 - anim%3) and zeroes the step
								// for the five-tick count in GameProgram; the sixth hit clears the
								// mission.
								for (idx = 0; idx < 6; idx++) {
									j = (n_ScopeY + n_ScopeSwingY - n_TargetY[idx]) * 2 / 3;
									if (bl_Target[idx]&& n_TargetHit[n_TargetAnim[idx]] != null
											&& j >= 0&& j < n_TargetHit[n_TargetAnim[idx]].length&& n_TargetHit[n_TargetAnim[idx]][j] != null) {
										for (hitIdx = 0; hitIdx < (n_TargetHit[n_TargetAnim[idx]][j].length) >> 1; hitIdx++) {
											if (n_TargetX[idx] * 2 / 3+ n_TargetHit[n_TargetAnim[idx]][j][hitIdx << 1] <= ((n_ScopeX + n_ScopeSwingX) * 2 / 3)&& (n_TargetX[idx] * 2 / 3+ n_TargetHit[n_TargetAnim[idx]][j][(hitIdx << 1) + 1] >= ((n_ScopeX + n_ScopeSwingX) * 2 / 3))) {
												str_MissMessage = null;
												n_TargetAnim[idx] += (2 - (n_TargetAnim[idx] % 3));
												n_TargetMoveX[idx] = 0;
												count += 1;
												if (count == 6) {
													n_ResultScene = CLEAR;
													str_ResultMessage = "任务完成";
													RenameSoftkey("确定", "");
												}
												break;
											}
										}
									}
								}
								break;
							}
						}
					}
				} else if ((n_KeyPressed & (KEY_FIRE | KEY_5)) > 0) {
					count = 0;
					n_GameScene = n_ResultScene;
					RenameSoftkey("确定", "");
				}
			}
			break;
		case CLEAR:
			if ((n_KeyPressed & (KEY_FIRE | KEY_5)) > 0) {
				count++;
				// Leaving CLEAR: if the time is strictly better, store it by rewriting all 15
				// values into record 1. Then free the mission data and enter the next briefing, or
				// the ending after every fifth mission.
				if (count == str_MissionMessage[2].length / 3) {
					if (n_Time[n_Mission] < n_Score[n_Mission]) {
						n_Score[n_Mission] = n_Time[n_Mission];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						try {
							for (idx = 0; idx < 15; idx++) {
								dos.writeInt(n_Score[idx]);
							}
							byte[] bytes = baos.toByteArray();
							rs = RecordStore.openRecordStore("swat_sav", true);
							if (rs.getNumRecords() == 0) {
								rs.addRecord(bytes, 0, bytes.length);
							} else {
								rs.setRecord(1, bytes, 0, bytes.length);
							}
							rs.closeRecordStore();
							rs = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					ReleaseData();
					n_GameScene = EXPLAIN;
					n_Mission++;
					if (n_Mission % 5 == 0) {
						count = -1;
						n_GameScene = ENDING;
					}
					CreateData();
				}
			}
			break;
		case FAILED:
			// With no retries left this goes straight to game over; otherwise the soft keys
			// decide.
			if (count == 0 && n_Credit == 0) {
				count = 1;
			} else if (count == 0 && n_Credit != 0) {
			}
			break;
		case ENDING:
			if ((n_KeyPressed & (KEY_FIRE | KEY_5)) > 0) {
				if (count == 5) {
					ReleaseData();
					n_GameScene = TITLE;
					RenameSoftkey("选择", "");
					CreateData();
				}
			}
			break;
		case HELP:
			// Help pages are clamped to 0..4.
			if ((n_KeyPressed & (KEY_UP | KEY_2)) != 0) {
				iCount--;
				if (iCount < 0)
					iCount = 0;
			} else if ((n_KeyPressed & (KEY_DOWN | KEY_8)) != 0) {
				iCount++;
				if (iCount > 4)
					iCount = 4;
			}
			break;
		case LEVEL:
			// Two rows: difficulty (wrapping 0..2 with left/right) and sound (toggled by either).
			if ((n_KeyPressed & (KEY_UP | KEY_2)) != 0) {
				iCount--;
				if (iCount == -1) {
					iCount = 1;
				}
			} else if ((n_KeyPressed & (KEY_DOWN | KEY_8)) != 0) {
				iCount++;
				if (iCount == 2) {
					iCount = 0;
				}
			} else if ((n_KeyPressed & (KEY_LEFT | KEY_4)) != 0) {
				if(iCount == 0)
				{
					n_Difficulty--;
					if (n_Difficulty == -1) {
						n_Difficulty = 2;
					}
				}
				else if(iCount == 1)
				{
					MusicOn = !MusicOn;
				}
			} else if ((n_KeyPressed & (KEY_RIGHT | KEY_6)) != 0) {
				if(iCount == 0)
				{
					n_Difficulty++;
					if (n_Difficulty == 3) {
						n_Difficulty = 0;
					}
				}
				else if(iCount == 1)
				{
					MusicOn = !MusicOn;
				}
			}
			break;
		case MENU:
			if ((n_KeyPressed & (KEY_UP | KEY_2)) != 0) {
				iCount--;
				if (iCount == -1) {
					iCount = 3;
				}
			} else if ((n_KeyPressed & (KEY_DOWN | KEY_8)) != 0) {
				iCount++;
				if (iCount == 4) {
					iCount = 0;
				}
			} else if ((n_KeyPressed & (KEY_LEFT | KEY_4)) != 0) {
			} else if ((n_KeyPressed & (KEY_RIGHT | KEY_6)) != 0) {
			} else if ((n_KeyPressed & (KEY_FIRE | KEY_5)) != 0) {
				// Resuming keeps the mission data, because the menu never released it.
				if(iCount == 0)
				{
				n_GameScene = MISSION;
				STATUS =PLAY;
				RenameSoftkey("菜单", "暂停");
				}
				else if(iCount == 1)
				{
				n_GameScene = HELP;
				iCount = 0;
				RenameSoftkey("", "返回");
				}
				else if(iCount == 2)
				{
				MusicOn=!MusicOn;
				}
				else if(iCount == 3)
				{
				ReleaseData();
				n_GameScene = TITLE;
				RenameSoftkey("选择", "");
				CreateData();
				STATUS =PLAY;
				}
			}
			break;
		}
		// Presses are edge events, consumed on the tick that reads them. Held state lives in
		// n_KeyRepeated.
		synchronized (this) { n_KeyPressed &= ~keys; }
	}

	/**
	 * Synchronised with the masked clear in KeyCheck, so a press that arrives mid-tick survives to
	 * the next tick.
	 */
	protected synchronized void keyPressed(int keyCode) {
		switch (keyCode) {
		/* * # */
		case KEY_SOFTKEY1:
			softkeyLeftPressed = true;
			break;
		case KEY_SOFTKEY2:
			softkeyRightPressed = true;
			break;
			
		case '#':
			n_KeyPressed |= KEY_SHARP;
			n_KeyRepeated |= KEY_SHARP;
			break;
		case '*':
			n_KeyPressed |= KEY_ASTERISK;
			n_KeyRepeated |= KEY_ASTERISK;
			break;
		case '0':
			n_KeyPressed |= KEY_0;
			n_KeyRepeated |= KEY_0;
			break;
		case '1':
			n_KeyPressed |= KEY_1;
			n_KeyRepeated |= KEY_1;
			break;
		case '2':
			n_KeyPressed |= KEY_2;
			n_KeyRepeated |= KEY_2;
			// The opposite direction is cleared in both masks, so up and down are never set
			// together.
			n_KeyRepeated &= ~KEY_8;
			n_KeyPressed &= ~KEY_8;
			break;
		case '3':
			n_KeyPressed |= KEY_3;
			n_KeyRepeated |= KEY_3;
			break;
		case '4':
			n_KeyPressed |= KEY_4;
			n_KeyRepeated |= KEY_4;
			n_KeyRepeated &= ~KEY_6;
			n_KeyPressed &= ~KEY_6;
			break;
		case '5':
			n_KeyPressed |= KEY_5;
			n_KeyRepeated |= KEY_5;
			break;
		case '6':
			n_KeyPressed |= KEY_6;
			n_KeyRepeated |= KEY_6;
			n_KeyRepeated &= ~KEY_4;
			n_KeyPressed &= ~KEY_4;
			break;
		case '7':
			n_KeyPressed |= KEY_7;
			n_KeyRepeated |= KEY_7;
			break;
		case '8':
			n_KeyPressed |= KEY_8;
			n_KeyRepeated |= KEY_8;
			n_KeyRepeated &= ~KEY_2;
			n_KeyPressed &= ~KEY_2;
			break;
		case '9':
			n_KeyPressed |= KEY_9;
			n_KeyRepeated |= KEY_9;
			break;
		
		// Other codes go through getGameAction. A failure leaves k at 0, which matches no case.
		default:
			int k = 0;
			 try {
				 k = getGameAction(keyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 switch (k) {
		case Canvas.UP:
			n_KeyPressed |= KEY_UP;
			n_KeyRepeated |= KEY_UP;
			// 取消反向键
			n_KeyRepeated &= ~KEY_DOWN;
			n_KeyPressed &= ~KEY_DOWN;
		 	break;
		 case Canvas.DOWN:
		 	n_KeyPressed |= KEY_DOWN;
			n_KeyRepeated |= KEY_DOWN;
			// 取消反向键
			n_KeyRepeated &= ~KEY_UP;
			n_KeyPressed &= ~KEY_UP;
			
		 	break;
		 case Canvas.LEFT:
		 	n_KeyPressed |= KEY_LEFT;
			n_KeyRepeated |= KEY_LEFT;
			// 取消反向键
			n_KeyRepeated &= ~KEY_RIGHT;
			n_KeyPressed &= ~KEY_RIGHT;
			
		 	break;
		 case Canvas.RIGHT:
		 	n_KeyPressed |= KEY_RIGHT;
			n_KeyRepeated |= KEY_RIGHT;
			// 取消反向键
			n_KeyRepeated &= ~KEY_LEFT;
			n_KeyPressed &= ~KEY_LEFT;
			
		 	break;
		 case Canvas.FIRE:
		 	n_KeyPressed |= KEY_FIRE;
			n_KeyRepeated |= KEY_FIRE;
		 	break;

		 }
			
			break;
		}

	}

	/**
	 * A release only clears the held bit; the pressed bit stays until a tick consumes it.
	 */
	protected void keyReleased(int keyCode) {
		switch (keyCode) {
		/* * # */
		case '#':
			n_KeyRepeated &= ~KEY_SHARP;
			break;
		case '*':
			n_KeyRepeated &= ~KEY_ASTERISK;
			break;
		case '0':
			n_KeyRepeated &= ~KEY_0;
			break;
		case '1':
			n_KeyRepeated &= ~KEY_1;
			break;
		case '2':
			n_KeyRepeated &= ~KEY_2;
			break;
		case '3':
			n_KeyRepeated &= ~KEY_3;
			break;
		case '4':
			n_KeyRepeated &= ~KEY_4;
			break;
		case '5':
			n_KeyRepeated &= ~KEY_5;
			break;
		case '6':
			n_KeyRepeated &= ~KEY_6;
			break;
		case '7':
			n_KeyRepeated &= ~KEY_7;
			break;
		case '8':
			n_KeyRepeated &= ~KEY_8;
			break;
		case '9':
			n_KeyRepeated &= ~KEY_9;
			break;
		default:
			int k = 0;
			 try {
				 k = getGameAction(keyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 switch (k) {
		 case Canvas.UP:
			 n_KeyRepeated &= ~KEY_UP;
		 	break;
		 case Canvas.DOWN:
		 	n_KeyRepeated &= ~KEY_DOWN;
			
		 	break;
		 case Canvas.LEFT:
		 	n_KeyRepeated &= ~KEY_LEFT;
			
		 	break;
		 case Canvas.RIGHT:
		 	n_KeyRepeated &= ~KEY_RIGHT;
		 	break;
		 case Canvas.FIRE:
		 	n_KeyRepeated &= ~KEY_FIRE;
		 	break;

		 }
			break;
		}

	}

	/**
	 * Resumes only when halted. The switch has only a default branch, so every scene resumes the
	 * same way.
	 */
	void Start() {
		if (!bl_Running) {// 暂停状态下才进来恢复
			switch (n_GameScene) { /* ゲーム自体を一時停止していれば */
			default:
				if (thread == null)
					ThreadStart();
				bl_Running = true;
				break;
			}
		}
	}

	// 暂停功能
	void Pause() {
		// Halts updates and drawing; run drops presses until bl_Running is set again.
		bl_Running = false;
	}

	/**
	 * Integer square root scaled by 100. Newton steps on rad*10000, starting from 10000, continue
	 * until the estimate stops falling, and the result is floor(100*sqrt(rad)); 25 gives 500. For
	 * rad above 10000 the first step rises, so 10000 is returned. rad*10000 overflows int past
	 * 214748, and zero or negative input gives 0.
	 */
	public final int sqrt(int rad) {
		if (rad > 0) {
			// 10000倍した値の平方根をニュートン法で求める
			int k = rad * 10000;
			int a = 10000;
			int prev;
			do {
				prev = a;
				a = (k / a + a) >> 1;
			} while (a < prev);
			return prev;
		}
		return 0;
	}
	
	/**
	 * Starts the shared player held by MainCanvas when sound is on and it is not playing, and
	 * stops it when sound is off. Media errors are ignored.
	 */
	public void playSound() {
	    
	    if (MusicOn) {
	        try {
	            if (MainCanvas.player != null && MainCanvas.player.getState() != Player.STARTED) {
	    	    	MainCanvas.player.start();
	            }
	        } catch (Exception e) {
	        } 
	    } else {
	        if (MainCanvas.player != null && MainCanvas.player.getState() == Player.STARTED) {
	            try {
	                MainCanvas.player.stop();
	            } catch (MediaException e) {
	            }
	        }
	    }
	}
	
	/**
	 * This draws straight into the offscreen image, and the labels persist because Draw never
	 * clears the bottom 35 px. NowLoading does clear them, so callers set the labels again
	 * afterwards. The full clip lets the bar through whatever clip Draw left on offGfx.
	 */
	public void RenameSoftkey(String key1label, String key2label)
	{
		offGfx.setClip(0, 0, width, height);
		offGfx.drawImage(img_SoftKey, 0, height-35, 0);
		offGfx.setColor(0xffffff);
		offGfx.setFont( font );
		offGfx.drawString(key1label, 5, height-20, Graphics.TOP|Graphics.LEFT);
		offGfx.drawString(key2label, width-5, height-20, Graphics.TOP|Graphics.RIGHT);
	}
	
	/**
	 * The flag stays set while keytime counts up, so the action runs on the third tick after the
	 * press, 200 ms later at rate 1.
	 */
	public void BUTTON_SFK1() {
		if (softkeyLeftPressed == false) {
			return;
		}
		

		if (keytime < 2) {
			keytime += 1;
			return;
		}
		
		keytime=0;
		
		softkeyLeftPressed = false;
		
		 // For most scenes these are the same actions fire performs in KeyCheck.
		 switch (n_GameScene) {
			case TITLE:
				if (count == 0) // 开始游戏
				{
					RenameSoftkey("", "");
	    			NowLoading(offGfx);
	    			repaint();
	    			serviceRepaints();  	
			        ReleaseData();
	        		n_GameScene = INIT;
	        		CreateData();
				} else if (count == 1) // 游戏设置
				{
					this.iCount = 0;
					n_GameScene = LEVEL;
					RenameSoftkey("", "返回");
				} else if (count == 2) // 最高得分
				{
					n_GameScene = SCORE;
					RenameSoftkey("", "返回");
				} else if (count == 3) // 游戏帮助
				{
					n_GameScene = HELP;
					RenameSoftkey("", "返回");
				} else if (count == 4) {
					RenameSoftkey("", "");
					n_GameScene = EXITING;
					ReleaseData();
					CreateData();
				}
				break;
			case EXPLAIN:
				count++;
				if (count == (str_MissionMessage[0].length / 3) + 1) {
					count = 0;
					n_GameScene = MISSION;
					RenameSoftkey("确定", "");
				}
				break;
			case MISSION:
				if (n_MissionCase == 0) {
					n_MissionCase = 1;
					RenameSoftkey("菜单", "暂停");
				} else {
					if (str_ResultMessage != null) {
						count = 0;
						n_GameScene = n_ResultScene;
						RenameSoftkey("确定", "");
					} else
					{
						// Opens the in-mission menu. BACK makes HELP return to MENU. Mission data
						// is kept, and GameProgram does not advance it while MENU is shown.
						if(STATUS==PLAY)
						{
							STATUS=BACK;
							n_GameScene = MENU;
							RenameSoftkey("选择", "");
							iCount = 0;
						}
					}
				}
				break;
			case CLEAR:
				count++;
				if (count == str_MissionMessage[2].length / 3) {
					if (n_Time[n_Mission] < n_Score[n_Mission]) {
						n_Score[n_Mission] = n_Time[n_Mission];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						try {
							for (idx = 0; idx < 15; idx++) {
								dos.writeInt(n_Score[idx]);
							}
							byte[] bytes = baos.toByteArray();
							rs = RecordStore.openRecordStore("swat_sav", true);
							if (rs.getNumRecords() == 0) {
								rs.addRecord(bytes, 0, bytes.length);
							} else {
								rs.setRecord(1, bytes, 0, bytes.length);
							}
							rs.closeRecordStore();
							rs = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					ReleaseData();
					n_GameScene = EXPLAIN;
					n_Mission++;
					if (n_Mission % 5 == 0) {
						count = -1;
						n_GameScene = ENDING;
					}
					CreateData();
				}
				break;
			case FAILED:
				// 残機がなく続行できないときは受け付けない
				if (count != 0 || n_Credit == 0) {
					break;
				}
				RenameSoftkey("", "");
    			NowLoading(offGfx);
    			repaint();
    			serviceRepaints();
				ReleaseData();
				// Retry: the same mission is rebuilt with a fresh timer, and one retry is spent.
				n_GameScene = EXPLAIN;
				n_Credit--;
				CreateData();
				break;
			// Any left press on the ending returns to the title, without waiting for the rows to
			// finish.
			case ENDING:
					ReleaseData();
					n_GameScene = TITLE;
					RenameSoftkey("选择", "");
					CreateData();
				break;
				
			case MENU:
					if (iCount == 0) // 继续游戏
					{
					n_GameScene = MISSION;
					STATUS =PLAY;
					RenameSoftkey("菜单", "暂停");
					}
					else if(iCount == 1)
					{
					n_GameScene = HELP;
					iCount = 0;
					RenameSoftkey("", "返回");
					}
					else if(iCount == 2)
					{
					MusicOn=!MusicOn;
					}
					else if(iCount == 3)
					{
					ReleaseData();
					n_GameScene = TITLE;
					RenameSoftkey("选择", "");
					CreateData();
					STATUS =PLAY;
					}
				break;
			}
	}

	/**
	 * The right soft key acts on its first tick, without the keytime delay.
	 */
	public void BUTTON_SFK2() {
		if (softkeyRightPressed == false) {
			return;
		}
		
		softkeyRightPressed = false;
		
		switch (n_GameScene) {
		case SCORE:
			iCount = 0;
			n_GameScene = TITLE;
			RenameSoftkey("选择", "");
			break;
		case MISSION:		if (n_MissionCase != 0) {
			if (str_ResultMessage == null) {
				switch (STATUS) {
				case PLAY:
					// Pausing only sets STATUS; the next drawn frame shows the banner and halts
					// the loop.
					STATUS = PAUSE;
					RenameSoftkey("","继续");
					break;
				case PAUSE:
					// Resuming sets bl_Running again so the loop updates and draws.
					STATUS = PLAY;
					if(bl_Running==false)
					{
						bl_Running=true;
					}
					RenameSoftkey("菜单", "暂停");
					break;
				}
			}
		}
			break;
		case FAILED:
			// Declining the retry starts the game-over countdown.
			count = 1;
			RenameSoftkey("", "");
			break;
		case HELP:
			// HELP returns to the in-mission menu if it was opened from there, otherwise to the
			// title.
			if(STATUS==BACK)
			{
				iCount = 1;
				n_GameScene = MENU;
				RenameSoftkey("选择", "");
			}
			else
			{
			iCount = 0;
			n_GameScene = TITLE;
			RenameSoftkey("选择", "");
			rate =1;
			}
			
			break;
		case LEVEL:
			iCount = 0;
			n_GameScene = TITLE;
			RenameSoftkey("选择", "");
			break;
		}
	}
	/**
	 * If the canvas is hidden during live play, it switches to PAUSE, and the next drawn frame
	 * shows the banner and halts the loop.
	 */
	protected void hideNotify() {
		if (n_GameScene == MISSION) {
			if (STATUS == PLAY) {
				if (str_ResultMessage == null && n_MissionCase != 0) {
					STATUS = PAUSE;
					RenameSoftkey("","继续");
				}
			}
		}
	}
}
