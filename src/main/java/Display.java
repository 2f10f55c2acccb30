/*
 * Reads per-generation statistics from numbered data files in a world folder and draws them as a
 * line graph, surrounded by a sidebar, a top bar, a generation slider and two overlay panels. init
 * loads the data, and run is then called once per frame with a Graphics2D, the window size, the
 * mouse state and an array of key codes. run compares these inputs with fields kept from the
 * previous frame to detect clicks, drags and resizes. findStats fills statsList, which graphDFG
 * reads to paint the cached graph image. The species list, the generation range and the toggle
 * flags that run changes decide what graphDFG draws, and the graph is repainted when the range
 * changes, a file type is chosen, the graph settings are applied or the window is resized.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Keeps every piece of viewer state in fields, because run is called fresh each frame and needs
 * the previous frame's mouse, window size and panel state to interpret the current input.
 */
public class Display {
	
	/**
	 * An empty fileType means no graph is open: the top bar shows no file icon, button 5 cannot
	 * open graph settings and the graph image is not drawn.
	 */
	String fileName = "", fileType = "";
	/**
	 * Index of the last data file read by findStats; it is -1 when no file exists, and run resets
	 * that to 0 before dividing by maxGeneration + 1.
	 */
	int maxGeneration = 0;
	/**
	 * Pool series are stored under keys such as "min" or "avg", and species series under the
	 * species id followed by the stat, such as "3max".
	 */
	Map<String, StatSeries> statsList;
	
	/**
	 * genStart is the first generation on the x axis and generation the last; the value 1000000
	 * means the view follows the newest generation.
	 */
	int genStart = 0, generation = 1000000; //generation of max is 1 million
	/**
	 * Flags for which pool-wide series graphDFG draws; sdv and sdm add bands around avg and avm.
	 */
	boolean max = true, tqt = true, med = true, bqt = true, min = true, avg = true;
	boolean sdv = false, avm = false, sdm = false;
	/**
	 * Same flags for the per-species series, which carry an s prefix.
	 */
	boolean smax = false, stqt = false, smed = true, sbqt = false, smin = false, savg = false;
	/**
	 * When set, species line hue comes from each generation's "nts" value instead of the species
	 * id.
	 */
	boolean ssdv = false, colorModeNS = false;
	/**
	 * Species ids that graphDFG draws, rebuilt from all, individualSpecies and generationSpecies
	 * whenever graph settings are applied.
	 */
	ArrayList<Integer> species = new ArrayList<Integer>(); //species that are toggled
	boolean all = false;
	/**
	 * Generation numbers typed in graph settings; any species alive at one of them is drawn.
	 */
	ArrayList<Integer> generationSpecies = new ArrayList<Integer>();
	/**
	 * Species ids typed in graph settings, drawn regardless of lifespan.
	 */
	ArrayList<Integer> individualSpecies = new ArrayList<Integer>();
	
	/**
	 * One past the highest species id seen by findStats, so ids 0 to gsidMax - 1 all have series
	 * in statsList.
	 */
	int gsidMax = 0;
	
	/**
	 * oldWS holds the window size from the last frame to detect resizes; startMP holds where the
	 * current mouse press began.
	 */
	int[] oldWS = new int[2], startMP = new int[2];
	/**
	 * Which bar or panel is open; several button ids mean different things depending on these.
	 */
	boolean oldMouseDown = false, newFileOpen = false, settingsOpen = false, gSettingsOpen = false, enteringBackupDir = false, enteringWorld = false;
	/**
	 * Generation value before this frame's changes, used both as the drag base and to decide
	 * whether the graph needs repainting.
	 */
	int oldgen = 0;
	/**
	 * gendrag is set while the slider box is being dragged; sgenadd and specadd are set while a
	 * number is being typed into the generation or individual list.
	 */
	boolean gendrag = false, sgenadd = false, specadd = false;
	
	/**
	 * Number being typed in graph settings, shared by both list fields and reset to 0 when either
	 * field opens.
	 */
	int numinsert = 0;
	
	String backupPath = "", tempBP = "";
	String world = "", tempWorld = "";
	
	/**
	 * While set, the slider and arrow keys edit genStart instead of generation.
	 */
	boolean minGen = false;
	
	/**
	 * Sets backupPath from tempBP, replaces it with the first line of bpf.txt in the working
	 * directory when that file exists, then loads the current world's data.
	 */
	public void init(){
		backupPath = tempBP;
		enteringBackupDir = false;	
		File bpf = new File("bpf.txt");
		if(bpf.exists()){
			BufferedReader reader;
			try {
				reader = new BufferedReader(new FileReader("bpf.txt"));
				// readLine gives null for an empty file, which leaves backupPath null.
				backupPath = reader.readLine();
				reader.close();
				bpf.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The converter runs first because frozen is false, so the stats reflect the latest
		// backup.
		updateData(world, false);
	}
	
	//background render for resolution change
	BufferedImage background, logo, graph;
	/**
	 * Rebuilds the images that depend on window size and, for an open graph, reapplies the species
	 * selection and repaints the graph at the new size.
	 */
	public void downloadImagesFromFiles(int[] windowSize){
		int sidebarScale;
		// Everything in the interface is drawn at double size once the window is at least 1000
		// pixels tall; run computes the same factor, and the two must agree.
		if(windowSize[1] >= 1000)	sidebarScale = 2;
		else	sidebarScale = 1;
		
		double bkXMax = 1920;
		double bkYMax = 1080;
		// The larger ratio makes the background cover the window: for 1280 by 1024, max(0.667,
		// 0.948) = 0.948, giving a 1820 by 1024 image cropped on the right.
		double bkScale = Math.max(windowSize[0]/bkXMax, windowSize[1]/bkYMax);
		
		background = getImage("checkers.png", (int)(bkScale * bkXMax), (int)(bkScale * bkYMax));
		// Pure green pixels in the logo become fully transparent.
		logo = switchColor(getImage("daisio5x_withico.png", 40 * sidebarScale, 326 * sidebarScale), new Color(0, 255, 0), 0);
	
		if(fileType.equals("dfg")){
			species = new ArrayList<Integer>();
			
			// With all set, every species from 0 to gsidMax - 1 is drawn; otherwise a species is
			// drawn when its id was typed or it was alive at a typed generation.
			if(all){
				for(int s = 0; s < gsidMax; s++){
					species.add(s);
				}
			}
			else{
				for(int s = 0; s < gsidMax; s++){
					boolean add = false;
					for(int gsid : individualSpecies){
						if(gsid == s){
							add = true;
						}
					}
					for(int gen : generationSpecies){
						// Alive means startGen ≤ gen < startGen + number of values; a species
						// starting at 10 with 5 values covers generations 10 to 14.
						if(statsList.get(s + "max").startGen <= gen && statsList.get(s + "max").startGen + statsList.get(s + "max").stats.size() > gen){
							add = true;
						}
					}
					if(add) species.add(s);
				}
			}
			// The graph fills the window minus the sidebar, top bar and bottom bar, matching where
			// run draws it at (59, 50) times the scale.
			graphDFG(windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2, sidebarScale);
		}

	}
	
	/**
	 * Runs one frame in a fixed order: derive mouse edges, find the hovered button, act on a
	 * click, draw the bars, update and draw the slider, repaint the graph if needed, then draw and
	 * handle whichever panel is open.
	 */
	public void run(Graphics2D g, int[] windowSize, int[] mousePosition, boolean mouseDown, int[] keyPresses){
		g.setColor(Color.BLACK);
		
		// Images are rebuilt only on the frame the size changes; the first frame always triggers
		// this because oldWS starts at 0 by 0.
		if(oldWS[0] != windowSize[0] || oldWS[1] != windowSize[1]){
			downloadImagesFromFiles(windowSize);
		}
		// A click is the frame the button goes from up to down; startMP records where it began.
		boolean mouseClick = oldMouseDown == false && mouseDown == true;
		if(mouseClick){
			startMP[0] = mousePosition[0];
			startMP[1] = mousePosition[1];
		}
		// Holding counts only once the pointer has moved from where the press began.
		boolean mouseHold = mouseDown && (startMP[0] != mousePosition[0] || startMP[1] != mousePosition[1]);
		// A button fires on release, and only when the pointer stayed within 15 pixels of the
		// press on both axes: a press at (100, 100) released at (110, 95) fires, one released at
		// (120, 100) does not.
		boolean mouseClickRelease = oldMouseDown && mouseDown == false && Math.abs(startMP[0] - mousePosition[0]) < 15 && Math.abs(startMP[1] - mousePosition[1]) < 15;
		oldWS[0] = windowSize[0];
		oldWS[1] = windowSize[1];
		// Stored after the edges are computed so the next frame compares against this frame.
		oldMouseDown = mouseDown;

		//RENDER BACKGROUND
		g.drawImage(background, 0, 0, null);
		
		// Must match the factor in downloadImagesFromFiles, or buttons and the cached graph would
		// be laid out at different scales.
		int sidebarScale;
		if(windowSize[1] >= 1000)	sidebarScale = 2;
		else	sidebarScale = 1;
		
		//RENDER LEFT SIDEBAR
		g.setColor(new Color(64, 64, 64, 112));
		g.fillRect(0, 0, 50 * sidebarScale, windowSize[1]);
		g.drawImage(logo, 5 * sidebarScale, windowSize[1] - 330 * sidebarScale, null);
		
		// Hover ids: 1 to 4 are the left sidebar buttons at 41-pixel steps, 5 the top right
		// button, 6 to 9 the bottom bar; later checks below overwrite earlier ones when panels are
		// open.
		int buttonMouseOver = 0;//find which button is being hovered over
		if(mousePosition[0] > 9 * sidebarScale && mousePosition[0] < 41 * sidebarScale){
			if(mousePosition[1] > 9 * sidebarScale && mousePosition[1] < 41 * sidebarScale){
				buttonMouseOver = 1;
			}
			else if(mousePosition[1] > 50 * sidebarScale && mousePosition[1] < 82 * sidebarScale){
				buttonMouseOver = 2;
			}
			else if(mousePosition[1] > 91 * sidebarScale && mousePosition[1] < 123 * sidebarScale){
				buttonMouseOver = 3;
			}
			else if(mousePosition[1] > 132 * sidebarScale && mousePosition[1] < 164 * sidebarScale){
				buttonMouseOver = 4;
			}
		}
		if(mousePosition[0] > windowSize[0] - 41 * sidebarScale && mousePosition[0] < windowSize[0] - 9 * sidebarScale){
			if(mousePosition[1] > 9 * sidebarScale && mousePosition[1] < 41 * sidebarScale){
				buttonMouseOver = 5;
			}
		}
		// Bottom bar buttons sit at fixed x for the two left arrows and at offsets from the right
		// edge for the two right arrows.
		if(mousePosition[1] > windowSize[1] - 41 * sidebarScale && mousePosition[1] < windowSize[1] - 9 * sidebarScale){
			if(mousePosition[0] > 350 * sidebarScale && mousePosition[0] < 382 * sidebarScale){
				buttonMouseOver = 6;
			}
			else if(mousePosition[0] > 391 * sidebarScale && mousePosition[0] < 423 * sidebarScale){
				buttonMouseOver = 7;
			}
			else if(mousePosition[0] > windowSize[0] - 82 * sidebarScale && mousePosition[0] < windowSize[0] - 50 * sidebarScale){
				buttonMouseOver = 8;
			}
			else if(mousePosition[0] > windowSize[0] - 41 * sidebarScale && mousePosition[0] < windowSize[0] - 9 * sidebarScale){
				buttonMouseOver = 9;
			}
		}
		// File type icons start at x = 59 and repeat every 41 pixels (before scaling), taking ids
		// from 10.
		if(newFileOpen){//New File Buttons
			if(mousePosition[1] > 9 * sidebarScale && mousePosition[1] < 41 * sidebarScale && mousePosition[0] > 59 * sidebarScale && mousePosition[0] < windowSize[0] - 41 * sidebarScale){
				// Remainders 9 to 18 of x modulo 41 are the gaps between icons; x = 60 gives (60 -
				// 18) / 41 + 9 = 10, the first file type.
				if((mousePosition[0] / sidebarScale) % 41 < 9 || (mousePosition[0] / sidebarScale) % 41 > 18){
					buttonMouseOver = (mousePosition[0] / sidebarScale - 18) / 41 + 9;
				}
			}
		}
		// In settings, 10 is the close button and 11 and 12 are the two boxes at x 250; these ids
		// are reused by other panels.
		if(settingsOpen){//Settings Screen Buttons
			if(mousePosition[0] > windowSize[0] - 52 * sidebarScale && mousePosition[0] < windowSize[0] - 20 * sidebarScale && mousePosition[1] > 61 * sidebarScale && mousePosition[1] < 93 * sidebarScale){
				buttonMouseOver = 10;
			}
			if(mousePosition[0] > 250 * sidebarScale && mousePosition[0] < 282 * sidebarScale && mousePosition[1] > 108 * sidebarScale && mousePosition[1] < 140 * sidebarScale){
				buttonMouseOver = 11;
			}
			if(mousePosition[0] > 250 * sidebarScale && mousePosition[0] < 282 * sidebarScale && mousePosition[1] > 149 * sidebarScale && mousePosition[1] < 181 * sidebarScale){
				buttonMouseOver = 12;
			}
		}
		// Graph settings place seven 64-wide boxes per row every 73 pixels from x = 70.
		if(gSettingsOpen){//Graph Settings Screen Buttons
			if(mousePosition[0] > windowSize[0] - 52 * sidebarScale && mousePosition[0] < windowSize[0] - 20 * sidebarScale && mousePosition[1] > 61 * sidebarScale && mousePosition[1] < 93 * sidebarScale){
				buttonMouseOver = 10;
			}
			if(mousePosition[1] > 108 * sidebarScale && mousePosition[1] < 140 * sidebarScale && mousePosition[0] > 70 * sidebarScale && mousePosition[0] < 572 * sidebarScale){
				if((mousePosition[0] / sidebarScale) % 73 < 63 || (mousePosition[0] / sidebarScale) % 73 > 70){
					// x = 150 gives (150 + 3) / 73 + 10 = 12, the BQT box drawn at 143; remainders
					// 63 to 70 are the gaps between boxes, so they hover nothing.
					buttonMouseOver = (mousePosition[0] / sidebarScale + 3) / 73 + 10;
				}
			}
			if(mousePosition[1] > 149 * sidebarScale && mousePosition[1] < 181 * sidebarScale && mousePosition[0] > 70 * sidebarScale && mousePosition[0] < 572 * sidebarScale){
				if((mousePosition[0] / sidebarScale) % 73 < 63 || (mousePosition[0] / sidebarScale) % 73 > 70){
					// The second row uses the same columns with ids 18 to 24.
					buttonMouseOver = (mousePosition[0] / sidebarScale + 3) / 73 + 17;
				}
			}
			// Ids 25 to 29 are the ALL box, the two clear buttons and the two add or cancel
			// buttons.
			if(mousePosition[1] > 190 * sidebarScale && mousePosition[1] < 263 * sidebarScale && mousePosition[0] > 70 * sidebarScale && mousePosition[0] < 134 * sidebarScale){
				buttonMouseOver = 25;
			}
			if(mousePosition[1] > 190 * sidebarScale && mousePosition[1] < 222 * sidebarScale && mousePosition[0] > 248 * sidebarScale && mousePosition[0] < 280 * sidebarScale){
				buttonMouseOver = 26;
			}
			if(mousePosition[1] > 231 * sidebarScale && mousePosition[1] < 263 * sidebarScale && mousePosition[0] > 248 * sidebarScale && mousePosition[0] < 280 * sidebarScale){
				buttonMouseOver = 27;
			}
			if(mousePosition[1] > 190 * sidebarScale && mousePosition[1] < 222 * sidebarScale && mousePosition[0] > 289 * sidebarScale && mousePosition[0] < 321 * sidebarScale){
				buttonMouseOver = 28;
			}
			if(mousePosition[1] > 231 * sidebarScale && mousePosition[1] < 263 * sidebarScale && mousePosition[0] > 289 * sidebarScale && mousePosition[0] < 321 * sidebarScale){
				buttonMouseOver = 29;
			}
		}
		
		// A button acts only on a qualifying release, never on press or while held.
		int buttonClicked = 0;//find if a button is clicked
		if(mouseClickRelease){
			buttonClicked = buttonMouseOver;
		}
		
		if(buttonClicked == 1){//open new file options
			newFileOpen = !newFileOpen;
		}
		// Toggles settings; opening it while graph settings are open closes graph settings and
		// applies their choices first.
		if(buttonClicked == 4){//open settings
			settingsOpen = !settingsOpen;
			if(settingsOpen && gSettingsOpen){
				gSettingsOpen = false;
				sgenadd = false;
				specadd = false;
				
				// Species are rebuilt with the same rule as in downloadImagesFromFiles, then the
				// graph is repainted.
				species = new ArrayList<Integer>();
				
				if(all){
					for(int s = 0; s < gsidMax; s++){
						species.add(s);
					}
				}
				else{
					for(int s = 0; s < gsidMax; s++){
						boolean add = false;
						for(int gsid : individualSpecies){
							if(gsid == s){
								add = true;
							}
						}
						for(int gen : generationSpecies){
							if(statsList.get(s + "max").startGen <= gen && statsList.get(s + "max").startGen + statsList.get(s + "max").stats.size() > gen){
								add = true;
							}
						}
						if(add) species.add(s);
					}
				}
				graphDFG(windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2, sidebarScale);
			}
		}
		// Button 5 is the close button of the new file bar when that bar is open, and the graph
		// settings button otherwise.
		if(buttonClicked == 5){//open graph settings
			if(newFileOpen){
				newFileOpen = false;
			}
			else if(!fileType.equals("")){
				gSettingsOpen = !gSettingsOpen;
				if(gSettingsOpen && settingsOpen){
					settingsOpen = false;
				}
				// Closing graph settings is what applies their choices; toggles made inside the
				// panel do not repaint the graph until then.
				if(gSettingsOpen == false){
					sgenadd = false;
					specadd = false;
					
					species = new ArrayList<Integer>();
					
					if(all){
						for(int s = 0; s < gsidMax; s++){
							species.add(s);
						}
					}
					else{
						for(int s = 0; s < gsidMax; s++){
							boolean add = false;
							for(int gsid : individualSpecies){
								if(gsid == s){
									add = true;
								}
							}
							for(int gen : generationSpecies){
								if(statsList.get(s + "max").startGen <= gen && statsList.get(s + "max").startGen + statsList.get(s + "max").stats.size() > gen){
									add = true;
								}
							}
							if(add) species.add(s);
						}
					}
					graphDFG(windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2, sidebarScale);
				}
			}
		}
		// Only id 10 passes, which is index 0 of the file types list.
		if(newFileOpen && buttonClicked > 9 && buttonClicked < 11){
			newFileOpen = false;
			String[] fileTypes = new String[]{"dfg"};
			fileType = fileTypes[buttonClicked - 10];
			fileName = "";

			// A new file starts with the whole range following the newest generation, pool max and
			// average with bands, and species max; the species list is emptied, so species lines
			// appear once graph settings are applied or the window is resized.
			genStart = 0;
			generation = 1000000; //max = 1 million
			max = true;tqt = false;med = false;bqt = false;min = false;
			avg = true;
			sdv = true;
			avm = false; sdm = false;
						
			smax = true;
			stqt = false; smed = false; sbqt = false; smin = false;
			savg = false;
			ssdv = false;
			colorModeNS = false;
			
			all = false;
			species = new ArrayList<Integer>();
			
			graphDFG(windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2, sidebarScale);
		}
		//RENDER BUTTONS
		BufferedImage buttonNew = switchColor(getImage("button_new.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		// Each button image has red marker pixels made transparent; hover turns white pixels
		// orange and an active state turns them yellow. Once white is replaced, later swaps find
		// nothing, so hover wins over active.
		if(buttonMouseOver == 1)	buttonNew = switchColor(buttonNew, new Color(255, 255, 255), 0xFFFF7F00);
		if(newFileOpen == true)	buttonNew = switchColor(buttonNew, new Color(255, 255, 255), 0xFFFFFF00);
		g.drawImage(buttonNew, 9 * sidebarScale, 9 * sidebarScale, null);
		
		BufferedImage buttonLoad = switchColor(getImage("button_load.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 2)	buttonLoad = switchColor(buttonLoad, new Color(255, 255, 255), 0xFFFF7F00);

		BufferedImage buttonSave = switchColor(getImage("button_save.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 3)	buttonSave = switchColor(buttonSave, new Color(255, 255, 255), 0xFFFF7F00);

		BufferedImage buttonSettings = switchColor(getImage("button_settings.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 4)	buttonSettings = switchColor(buttonSettings, new Color(255, 255, 255), 0xFFFF7F00);
		if(settingsOpen) buttonSettings = switchColor(buttonSettings, new Color(255, 255, 255), 0xFFFFFF00);
		g.drawImage(buttonSettings, 9 * sidebarScale, 132 * sidebarScale, null);

		// Fonts are built per frame so their size follows the scale factor.
		Font font = new Font("SansSerif", Font.ITALIC, 30 * sidebarScale);
		g.setColor(Color.BLACK);
		//RENDER FILE TOP BAR
		if(newFileOpen == true){//RENDER NEW FILE BAR
			// Icons are placed every 41 pixels, matching the hover formula above.
			int x = 59 * sidebarScale, buttonId = 10;
			String[] fileTypes = new String[]{"dfg"};
			for(String type : fileTypes){
				BufferedImage fileIcon = switchColor(getImage("icon_" + type + ".png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
				if(buttonMouseOver == buttonId)	fileIcon = switchColor(fileIcon, new Color(255, 255, 255), 0xFFFF7F00);
				g.drawImage(fileIcon, x, 9 * sidebarScale, null);
				x += 41 * sidebarScale;
				buttonId++;
			}
			BufferedImage buttonClose = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 5)	buttonClose = switchColor(buttonClose, new Color(255, 255, 255), 0xFFFF7F00);
			g.drawImage(buttonClose, windowSize[0] - 41 * sidebarScale, 9 * sidebarScale, null);
		}
		else if(!fileType.equals("")){//CONTAINS FILE
			// With a file open the top bar shows its icon and name, and the right button opens
			// graph settings instead of closing the bar.
			BufferedImage fileIcon = switchColor(getImage("icon_" + fileType + ".png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			g.drawImage(fileIcon, 59 * sidebarScale, 9 * sidebarScale, null);
			drawLeftCenteredString(g, fileName, 100 * sidebarScale, 25 * sidebarScale, font);

			BufferedImage buttonGSettings = switchColor(getImage("button_settings.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 5)	buttonGSettings = switchColor(buttonGSettings, new Color(255, 255, 255), 0xFFFF7F00);
			if(gSettingsOpen) buttonGSettings = switchColor(buttonGSettings, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonGSettings, windowSize[0] - 41 * sidebarScale, 9 * sidebarScale, null);
		}
		
		//RENDER BOTTOM BAR
		font = new Font("SansSerif", Font.ITALIC, 40 * sidebarScale);
		// The bottom bar label shows Math.min of generation and maxGeneration, so the 1000000
		// sentinel appears as the last real generation number.
		drawLeftCenteredString(g, "Generation ", 55 * sidebarScale, windowSize[1] - 25 * sidebarScale, font);
		font = new Font("SansSerif", Font.BOLD | Font.ITALIC, 40 * sidebarScale);
		drawLeftCenteredString(g, Integer.toString(Math.min(generation, maxGeneration)), 260 * sidebarScale, windowSize[1] - 25 * sidebarScale, font);
		
		BufferedImage buttonL10 = switchColor(getImage("button_10left.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 6)	buttonL10 = switchColor(buttonL10, new Color(255, 255, 255), 0xFFFF7F00);
		g.drawImage(buttonL10, 175 * sidebarScale * 2, windowSize[1] - 41 * sidebarScale, null);
		
		BufferedImage buttonL = switchColor(getImage("button_left.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 7)	buttonL = switchColor(buttonL, new Color(255, 255, 255), 0xFFFF7F00);
		g.drawImage(buttonL, 391 * sidebarScale, windowSize[1] - 41 * sidebarScale, null);
		
		BufferedImage buttonR = switchColor(getImage("button_right.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 8)	buttonR = switchColor(buttonR, new Color(255, 255, 255), 0xFFFF7F00);
		g.drawImage(buttonR, windowSize[0] - 41 * sidebarScale * 2, windowSize[1] - 41 * sidebarScale, null);
		
		BufferedImage buttonR10 = switchColor(getImage("button_10right.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		if(buttonMouseOver == 9)	buttonR10 = switchColor(buttonR10, new Color(255, 255, 255), 0xFFFF7F00);
		g.drawImage(buttonR10, windowSize[0] - 41 * sidebarScale, windowSize[1] - 41 * sidebarScale, null);
		
		// Holds the real generation while minGen mode swaps genStart into generation.
		int placeholder = 0;
		// Prevents the divisions by maxGeneration + 1 below from dividing by zero when no data
		// files were found.
		if(maxGeneration == -1) maxGeneration = 0;
		boolean rerender = false;
		// In minGen mode the slider code below edits generation, so genStart is swapped in and
		// swapped back after drawing.
		if(minGen){//DECREASE SIZE ARTIFICIALLY (AKA MIN GENERATION)
			placeholder = generation;
			generation = genStart;
		}
		//START RENDERING LINE
		int oldSliderPos = (windowSize[0] - 587 * sidebarScale) * Math.min(generation, maxGeneration + 1) / (maxGeneration + 1);
		// The box sits at 432 plus a share of a track 587 pixels narrower than the window: at 1000
		// pixels wide and maxGeneration 99 the track is 413 and generation 50 places it 50 * 413 /
		// 100 = 206 pixels in; the sentinel is capped at 100, putting it at the far end. A drag
		// starts only when the press began on the box.
		if(mouseHold && startMP[0] > 432 * sidebarScale + oldSliderPos && startMP[0] < 496 * sidebarScale + oldSliderPos && startMP[1] > windowSize[1] - 41 * sidebarScale && startMP[1] < windowSize[1] - 9 * sidebarScale){
			oldgen = generation;
			gendrag = true;
		}
		else{
			// Between drags oldgen follows generation, so the keys and buttons below are measured
			// from this frame's start.
			if(!mouseHold){
				oldgen = generation;
				gendrag = false;
			}
		}
		if(gendrag){
			// Integer division converts pixels to generations: with a 413-pixel track and
			// maxGeneration 99, moving 41 pixels adds 41 * 100 / 413 = 9.
			generation = oldgen + (mousePosition[0] - startMP[0]) * (maxGeneration + 1) / (windowSize[0] - 587 * sidebarScale);
		}
		// Taking key modulo 256 lets codes carrying an offset of 256 match the plain arrow codes
		// too.
		for(int key : keyPresses){//accept left, down, right, and up arrows for generation time
			if(key % 256 == KeyEvent.VK_LEFT){
				generation--;
			}
			else if(key % 256 == KeyEvent.VK_RIGHT){
				generation++;
			}
			else if(key % 256 == KeyEvent.VK_DOWN){
				generation-= 10;
			}
			else if(key % 256 == KeyEvent.VK_UP){
				generation+= 10;
			}
		}

		// Bottom bar buttons step by 10 or 1, like the down, left, right and up arrows.
		if(buttonClicked == 6){
			generation-= 10;
		}
		if(buttonClicked == 7){
			generation--;
		}
		if(buttonClicked == 8){
			generation++;
		}
		if(buttonClicked == 9){
			generation+= 10;
		}
		
		// Generation cannot go below 0.
		if(generation < 0){
			generation = 0;
		}
		// Stepping left from the sentinel gives 999999 or 999990, which this maps to the newest
		// real generation.
		if(generation > 900000 && generation < 1000000){
			generation = maxGeneration;
		}
		// Anything past the newest generation, such as 51 when maxGeneration is 50, becomes the
		// sentinel again so the view follows new data.
		if(generation > maxGeneration){
			generation = 1000000;
		}
		
		// In minGen mode this compares genStart, because the fields are still swapped.
		if(oldgen != generation){
			rerender = true;
		}
		
		//RENDER LINE
		g.fillRect(432 * sidebarScale, windowSize[1] - 27 * sidebarScale, windowSize[0] - 523 * sidebarScale, 4 * sidebarScale);
		// The slider box is a blank image four times as wide as it is tall.
		BufferedImage sliderBox = switchColor(getImage("blank.png", 16 * 4 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
		int lowestSliderPos = 432 * sidebarScale;
		// Uses the updated generation, while hit testing above used the position from before this
		// frame's changes.
		int sliderPos = lowestSliderPos + (windowSize[0] - 587 * sidebarScale) * Math.min(generation, maxGeneration + 1) / (maxGeneration + 1);
		// Orange on hover or while dragging, yellow when in minGen mode.
		if((mousePosition[0] > 432 * sidebarScale + oldSliderPos && mousePosition[0] < 496 * sidebarScale + oldSliderPos && mousePosition[1] > windowSize[1] - 41 * sidebarScale && mousePosition[1] < windowSize[1] - 9 * sidebarScale) || gendrag)
			sliderBox = switchColor(sliderBox, new Color(255, 255, 255), 0xFFFF7F00);
		if(minGen) sliderBox = switchColor(sliderBox, new Color(255, 255, 255), 0xFFFFFF00);
		g.drawImage(sliderBox, sliderPos, windowSize[1] - 41 * sidebarScale, null);
		font = new Font("SansSerif", Font.PLAIN, 22 * sidebarScale);
		// The sentinel is labelled MAX; other values show their number.
		if(generation == 1000000)	drawCenteredString(g, "MAX", sliderPos + 16 * 2 * sidebarScale, windowSize[1] - 25 * sidebarScale, font);
		else	drawCenteredString(g, Integer.toString(generation), sliderPos + 16 * 2 * sidebarScale, windowSize[1] - 25 * sidebarScale, font);
		
		// The edited value goes back to genStart and the real end generation is restored.
		if(minGen){//SET BACK TO NORMAL AFTER RENDER IS FINISHED
			genStart = generation;
			generation = placeholder;
		}
		// Checked after the slider logic, so the mode switch takes effect next frame; ignored
		// mid-drag so the swap does not change under a drag. Only the plain key code matches,
		// without the modulo used for arrows.
		for(int key : keyPresses){//G toggles minimum generation mode
			if(key == KeyEvent.VK_G){
				if(!gendrag){
					minGen = !minGen;
				}
			}
		}
		
		//RENDER GRAPH
		if(rerender)	graphDFG(windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2, sidebarScale);
		// The graph image is drawn at (59, 50) times the scale, the size graphDFG was given; it
		// was repainted above only if the generation range changed.
		if(!fileType.equals(""))	g.drawImage(graph, 59 * sidebarScale, 25 * sidebarScale * 2, null);
		
		// Both panels are drawn over the graph, so the graph stays cached underneath while a panel
		// is open.
		if(settingsOpen){

			// A black rectangle with a white one inset by 2 pixels on every side (times the scale)
			// forms a bordered panel.
			g.fillRect(59 * sidebarScale, 25 * sidebarScale * 2, windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2);
			g.setColor(Color.WHITE);
			g.fillRect(61 * sidebarScale, 26 * sidebarScale * 2, windowSize[0] - 36 * sidebarScale * 2, windowSize[1] - 52 * sidebarScale * 2);
			g.setColor(Color.BLACK);
			font = new Font("SansSerif", Font.PLAIN, 30 * sidebarScale);
			drawLeftCenteredString(g, "DAISIO Preferences", 35 * sidebarScale * 2, 38 * sidebarScale * 2, font);
			BufferedImage buttonClose = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 10)	buttonClose = switchColor(buttonClose, new Color(255, 255, 255), 0xFFFF7F00);
			g.drawImage(buttonClose, windowSize[0] - 26 * sidebarScale * 2, 61 * sidebarScale, null);
			g.fillRect(35 * sidebarScale * 2, 50 * sidebarScale * 2, windowSize[0] - 45 * sidebarScale * 2, 1 * sidebarScale);
			
			font = new Font("SansSerif", Font.PLAIN, 30 * sidebarScale);
			drawLeftCenteredString(g, "World", 35 * sidebarScale * 2, 82 * sidebarScale * 2, font);
		
			// Starting entry copies the current world into tempWorld; toggling off leaves world
			// unchanged, since only Enter commits.
			if(buttonClicked == 12){
				enteringWorld = !enteringWorld;
				if(enteringWorld){
					tempWorld = world;
				}
			}
			
			BufferedImage buttonWorld = switchColor(getImage("button_load.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 12)	buttonWorld = switchColor(buttonWorld, new Color(255, 255, 255), 0xFFFF7F00);
			if(enteringWorld) buttonWorld = switchColor(buttonWorld, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonWorld, 125 * sidebarScale * 2, 149 * sidebarScale, null);
			if(enteringWorld){
				for(int key : keyPresses){//typed characters for the world name
					// Space and codes 44 to 57 are appended as their own character, so 48 gives
					// '0'.
					if(key == KeyEvent.VK_SPACE || (key > 43 && key < 58)){
						tempWorld += (char)key;
					}
					// Codes 65 to 95 are appended 32 higher, so 65 gives 'a'.
					if(key > 64 && key < 96){
						tempWorld += (char)(key + 32);
					}
					// Codes 321 to 351 have 256 removed, so 321 gives 'A'.
					if(key > 320 && key < 352){
						tempWorld += (char)(key - 256);
					}
					// Deletes the last character; an empty name is left as is.
					if((key % 256 == KeyEvent.VK_BACK_SPACE || key % 256 == KeyEvent.VK_DELETE) && tempWorld.length() != 0){
						tempWorld = tempWorld.substring(0, tempWorld.length() - 1);
					}
					// Enter commits the name, reloads data for that world and clears the file
					// type, so no graph is shown until a file type is picked again; break drops
					// the rest of this frame's keys.
					if(key % 256 == KeyEvent.VK_ENTER){
						world = tempWorld;
						enteringWorld = false;
						updateData(world, false);
						
						fileType = "";
						fileName = "";
						break;
					}
				}
				font = new Font("SansSerif", Font.PLAIN, 15 * sidebarScale);
				drawLeftCenteredString(g, tempWorld, 291 * sidebarScale, 165 * sidebarScale, font);
			}
			// The close button hides settings; the typed name stays in tempWorld but is replaced
			// when entry starts again.
			if(buttonClicked == 10)	settingsOpen = false;
		}
		
		if(gSettingsOpen){
			g.fillRect(59 * sidebarScale, 25 * sidebarScale * 2, windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2);
			g.setColor(Color.WHITE);
			g.fillRect(61 * sidebarScale, 26 * sidebarScale * 2, windowSize[0] - 36 * sidebarScale * 2, windowSize[1] - 52 * sidebarScale * 2);
			g.setColor(Color.BLACK);
			font = new Font("SansSerif", Font.PLAIN, 30 * sidebarScale);
			drawLeftCenteredString(g, "Graph Settings", 35 * sidebarScale * 2, 38 * sidebarScale * 2, font);
			BufferedImage buttonClose = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 10)	buttonClose = switchColor(buttonClose, new Color(255, 255, 255), 0xFFFF7F00);
			g.drawImage(buttonClose, windowSize[0] - 26 * sidebarScale * 2, 61 * sidebarScale, null);
			g.fillRect(35 * sidebarScale * 2, 50 * sidebarScale * 2, windowSize[0] - 45 * sidebarScale * 2, 1 * sidebarScale);
			
			// Each box flips its flag after being drawn, so the new state shows on the next frame;
			// the graph itself changes only when the panel closes.
			font = new Font("SansSerif", Font.PLAIN, 20 * sidebarScale);
			BufferedImage buttonMIN = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 11)	buttonMIN = switchColor(buttonMIN, new Color(255, 255, 255), 0xFFFF7F00);
			if(min) buttonMIN = switchColor(buttonMIN, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonMIN, 35 * sidebarScale * 2, 54 * sidebarScale * 2, null);
			if(buttonClicked == 11)	min = !min;
			drawCenteredString(g, "MIN", 51 * sidebarScale * 2, 62 * sidebarScale * 2, font);
			
			BufferedImage buttonBQT = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 12)	buttonBQT = switchColor(buttonBQT, new Color(255, 255, 255), 0xFFFF7F00);
			if(bqt) buttonBQT = switchColor(buttonBQT, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonBQT, 143 * sidebarScale, 54 * sidebarScale * 2, null);
			if(buttonClicked == 12)	bqt = !bqt;
			drawCenteredString(g, "BQT", 175 * sidebarScale, 62 * sidebarScale * 2, font);
			
			BufferedImage buttonMED = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 13)	buttonMED = switchColor(buttonMED, new Color(255, 255, 255), 0xFFFF7F00);
			if(med) buttonMED = switchColor(buttonMED, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonMED, 108 * sidebarScale * 2, 54 * sidebarScale * 2, null);
			if(buttonClicked == 13)	med = !med;
			drawCenteredString(g, "MED", 124 * sidebarScale * 2, 62 * sidebarScale * 2, font);
			
			BufferedImage buttonTQT = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 14)	buttonTQT = switchColor(buttonTQT, new Color(255, 255, 255), 0xFFFF7F00);
			if(tqt) buttonTQT = switchColor(buttonTQT, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonTQT, 289 * sidebarScale, 54 * sidebarScale * 2, null);
			if(buttonClicked == 14)	tqt = !tqt;
			drawCenteredString(g, "TQT", 321 * sidebarScale, 62 * sidebarScale * 2, font);
			
			BufferedImage buttonMAX = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 15)	buttonMAX = switchColor(buttonMAX, new Color(255, 255, 255), 0xFFFF7F00);
			if(max) buttonMAX = switchColor(buttonMAX, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonMAX, 181 * sidebarScale * 2, 54 * sidebarScale * 2, null);
			if(buttonClicked == 15)	max = !max;
			drawCenteredString(g, "MAX", 197 * sidebarScale * 2, 62 * sidebarScale * 2, font);
			
			BufferedImage buttonAVG = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 16)	buttonAVG = switchColor(buttonAVG, new Color(255, 255, 255), 0xFFFF7F00);
			// Both flags on shows yellow, since red then finds no white pixels left; average alone
			// shows red.
			if(sdv) buttonAVG = switchColor(buttonAVG, new Color(255, 255, 255), 0xFFFFFF00);
			if(avg) buttonAVG = switchColor(buttonAVG, new Color(255, 255, 255), 0xFFFF0000);
			g.drawImage(buttonAVG, 435 * sidebarScale, 54 * sidebarScale * 2, null);
			// Clicks cycle three states: off, average only, average with bands, then back to off.
			// From both on, one click turns both off.
			if(buttonClicked == 16)	if(!avg){avg = true;}
			else{sdv = !sdv; if(!sdv){avg = false;}}
			drawCenteredString(g, "AVG", 467 * sidebarScale, 62 * sidebarScale * 2, font);
			
			BufferedImage buttonAVM = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 17)	buttonAVM = switchColor(buttonAVM, new Color(255, 255, 255), 0xFFFF7F00);
			if(sdm) buttonAVM = switchColor(buttonAVM, new Color(255, 255, 255), 0xFFFFFF00);
			if(avm) buttonAVM = switchColor(buttonAVM, new Color(255, 255, 255), 0xFFFF0000);
			g.drawImage(buttonAVM, 254 * sidebarScale * 2, 54 * sidebarScale * 2, null);
			// Same three-state cycle for avm and its sdm bands.
			if(buttonClicked == 17)	if(!avm){avm = true;}
			else{sdm = !sdm; if(!sdm){avm = false;}}
			drawCenteredString(g, "AVM", 270 * sidebarScale * 2, 62 * sidebarScale * 2, font);
			

			// The second row holds the species flags, drawn with the same layout as the first row.
			BufferedImage buttonSMIN = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 18)	buttonSMIN = switchColor(buttonSMIN, new Color(255, 255, 255), 0xFFFF7F00);
			if(smin) buttonSMIN = switchColor(buttonSMIN, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonSMIN, 35 * sidebarScale * 2, 149 * sidebarScale, null);
			if(buttonClicked == 18)	smin = !smin;
			drawCenteredString(g, "MIN", 51 * sidebarScale * 2, 165 * sidebarScale, font);
			
			BufferedImage buttonSBQT = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 19)	buttonSBQT = switchColor(buttonSBQT, new Color(255, 255, 255), 0xFFFF7F00);
			if(sbqt) buttonSBQT = switchColor(buttonSBQT, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonSBQT, 143 * sidebarScale, 149 * sidebarScale, null);
			if(buttonClicked == 19)	sbqt = !sbqt;
			drawCenteredString(g, "BQT", 175 * sidebarScale, 165 * sidebarScale, font);
			
			BufferedImage buttonSMED = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 20)	buttonSMED = switchColor(buttonSMED, new Color(255, 255, 255), 0xFFFF7F00);
			if(smed) buttonSMED = switchColor(buttonSMED, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonSMED, 108 * sidebarScale * 2, 149 * sidebarScale, null);
			if(buttonClicked == 20)	smed = !smed;
			drawCenteredString(g, "MED", 124 * sidebarScale * 2, 165 * sidebarScale, font);
			
			BufferedImage buttonSTQT = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 21)	buttonSTQT = switchColor(buttonSTQT, new Color(255, 255, 255), 0xFFFF7F00);
			if(stqt) buttonSTQT = switchColor(buttonSTQT, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonSTQT, 289 * sidebarScale, 149 * sidebarScale, null);
			if(buttonClicked == 21)	stqt = !stqt;
			drawCenteredString(g, "TQT", 321 * sidebarScale, 165 * sidebarScale, font);
			
			BufferedImage buttonSMAX = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 22)	buttonSMAX = switchColor(buttonSMAX, new Color(255, 255, 255), 0xFFFF7F00);
			if(smax) buttonSMAX = switchColor(buttonSMAX, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonSMAX, 181 * sidebarScale * 2, 149 * sidebarScale, null);
			if(buttonClicked == 22)	smax = !smax;
			drawCenteredString(g, "MAX", 197 * sidebarScale * 2, 165 * sidebarScale, font);
			
			BufferedImage buttonSAVG = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 23)	buttonSAVG = switchColor(buttonSAVG, new Color(255, 255, 255), 0xFFFF7F00);
			if(ssdv) buttonSAVG = switchColor(buttonSAVG, new Color(255, 255, 255), 0xFFFFFF00);
			if(savg) buttonSAVG = switchColor(buttonSAVG, new Color(255, 255, 255), 0xFFFF0000);
			g.drawImage(buttonSAVG, 435 * sidebarScale, 149 * sidebarScale, null);
			// Same three-state cycle for species average and its bands.
			if(buttonClicked == 23)	if(!savg){savg = true;}
			else{ssdv = !ssdv; if(!ssdv){savg = false;}}
			drawCenteredString(g, "AVG", 467 * sidebarScale, 165 * sidebarScale, font);
			
			BufferedImage buttonNTSW = switchColor(getImage("blank.png", 64 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 24)	buttonNTSW = switchColor(buttonNTSW, new Color(255, 255, 255), 0xFFFF7F00);
			// This box switches species colouring between id-based and nts-based hues.
			if(colorModeNS) buttonNTSW = switchColor(buttonNTSW, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonNTSW, 254 * sidebarScale * 2, 149 * sidebarScale, null);
			if(buttonClicked == 24)	colorModeNS = !colorModeNS;
			drawCenteredString(g, "NTS", 270 * sidebarScale * 2, 165 * sidebarScale, font);
			

			// When ALL is on, both typed lists are ignored the next time the selection is applied.
			BufferedImage buttonSpAll = switchColor(getImage("blank.png", 64 * sidebarScale, 73 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 25)	buttonSpAll = switchColor(buttonSpAll, new Color(255, 255, 255), 0xFFFF7F00);
			if(all) buttonSpAll = switchColor(buttonSpAll, new Color(255, 255, 255), 0xFFFFFF00);
			g.drawImage(buttonSpAll, 35 * sidebarScale * 2, 95 * sidebarScale * 2, null);
			if(buttonClicked == 25)	all = !all;
			drawCenteredString(g, "ALL", 51 * sidebarScale * 2, 113 * sidebarScale * 2, font);
			drawCenteredString(g, "Generation", 191 * sidebarScale, 103 * sidebarScale * 2, font);
			drawCenteredString(g, "Individuals", 191 * sidebarScale, 247 * sidebarScale, font);
			
			BufferedImage buttonClearG = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 26)	buttonClearG = switchColor(buttonClearG, new Color(255, 255, 255), 0xFFFF7F00);
			g.drawImage(buttonClearG, 124 * sidebarScale * 2, 95 * sidebarScale * 2, null);
			// Clearing a list takes effect on the graph only when the panel closes.
			if(buttonClicked == 26)	generationSpecies = new ArrayList<Integer>();
			
			BufferedImage buttonClearI = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
			if(buttonMouseOver == 27)	buttonClearI = switchColor(buttonClearI, new Color(255, 255, 255), 0xFFFF7F00);
			g.drawImage(buttonClearI, 124 * sidebarScale * 2, 231 * sidebarScale, null);
			if(buttonClicked == 27)	individualSpecies = new ArrayList<Integer>();
			
			// While a number is being typed, the add button is replaced by a cancel button in the
			// same place with the same id.
			if(sgenadd){//IF EXPANDED
				BufferedImage buttonCancelG = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
				if(buttonMouseOver == 28)	buttonCancelG = switchColor(buttonCancelG, new Color(255, 255, 255), 0xFFFF7F00);
				g.drawImage(buttonCancelG, 289 * sidebarScale, 95 * sidebarScale * 2, null);
				if(buttonClicked == 28)	sgenadd = false;
				
				for(int key : keyPresses){
					if(key > 47 && key < 58){//number keys
						// Each digit shifts the number left: typing 1 then 2 gives 12, and
						// backspace gives 1.
						numinsert = numinsert * 10 + key - 48;
					}
					if(key % 256 == KeyEvent.VK_BACK_SPACE || key % 256 == KeyEvent.VK_DELETE){//backspace
						numinsert /= 10;
					}
					// Enter adds the number even if nothing was typed, adding 0; a repeated value
					// has no extra effect because selection only tests membership.
					if(key % 256 == KeyEvent.VK_ENTER){//enter
						sgenadd = false;
						generationSpecies.add(numinsert);
						break;
					}
				}
				
				drawLeftCenteredString(g, String.valueOf(numinsert), 165 * sidebarScale * 2, 103 * sidebarScale * 2, font);
			}
			else{//IF HIDDEN
				BufferedImage buttonAddG = switchColor(getImage("button_new.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
				if(buttonMouseOver == 28)	buttonAddG = switchColor(buttonAddG, new Color(255, 255, 255), 0xFFFF7F00);
				g.drawImage(buttonAddG, 289 * sidebarScale, 95 * sidebarScale * 2, null);
				// Opening the field clears numinsert, which both fields share.
				if(buttonClicked == 28){
					sgenadd = true;
					numinsert = 0;
				}
			}
			
			// The individual species field works like the generation field, adding the typed
			// number to individualSpecies.
			if(specadd){
				BufferedImage buttonCancelI = switchColor(getImage("button_close.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
				if(buttonMouseOver == 29)	buttonCancelI = switchColor(buttonCancelI, new Color(255, 255, 255), 0xFFFF7F00);
				g.drawImage(buttonCancelI, 289 * sidebarScale, 231 * sidebarScale, null);
				if(buttonClicked == 29)	specadd = false;
				
				for(int key : keyPresses){
					if(key > 47 && key < 58){//number keys
						numinsert = numinsert * 10 + key - 48;
					}
					if(key % 256 == KeyEvent.VK_BACK_SPACE || key % 256 == KeyEvent.VK_DELETE){//backspace
						numinsert /= 10;
					}
					if(key % 256 == KeyEvent.VK_ENTER){//enter
						specadd = false;
						individualSpecies.add(numinsert);
						break;
					}
				}
				
				drawLeftCenteredString(g, String.valueOf(numinsert), 165 * sidebarScale * 2, 247 * sidebarScale, font);
			}
			else{
				BufferedImage buttonAddI = switchColor(getImage("button_new.png", 32 * sidebarScale, 32 * sidebarScale), new Color(237, 28, 36), 0);
				if(buttonMouseOver == 29)	buttonAddI = switchColor(buttonAddI, new Color(255, 255, 255), 0xFFFF7F00);
				g.drawImage(buttonAddI, 289 * sidebarScale, 231 * sidebarScale, null);
				if(buttonClicked == 29){
					specadd = true;
					numinsert = 0;
				}
			}
			
			// The close button applies the selections with the same rule as elsewhere and repaints
			// the graph.
			if(buttonClicked == 10){
				specadd = false;
				sgenadd = false;
				gSettingsOpen = false;
				
				species = new ArrayList<Integer>();
				
				if(all){
					for(int s = 0; s < gsidMax; s++){
						species.add(s);
					}
				}
				else{
					for(int s = 0; s < gsidMax; s++){
						boolean add = false;
						for(int gsid : individualSpecies){
							if(gsid == s){
								add = true;
							}
						}
						for(int gen : generationSpecies){
							if(statsList.get(s + "max").startGen <= gen && statsList.get(s + "max").startGen + statsList.get(s + "max").stats.size() > gen){
								add = true;
							}
						}
						if(add) species.add(s);
					}
				}
				graphDFG(windowSize[0] - 34 * sidebarScale * 2, windowSize[1] - 50 * sidebarScale * 2, sidebarScale);
			}
		}
	}
	
	/**
	 * Loads a file from src/images and returns a copy scaled to the requested size; a missing file
	 * is replaced by missingfile.png with a printed warning.
	 */
	public BufferedImage getImage(String name, int width, int height){
		name = "src/images/" + name;
		
		if(new File(name).exists() == false){
			name = "src/images/missingfile.png";
			System.out.println("Warning: Image file does not exist");
		}
		BufferedImage img = null;
		try {
			img = ImageIO.read(new File(name));
		} catch (IOException e) {
			System.out.println("Error: Image query has failed");
		}
		
		return resize(img, width, height);
	}
	
	/**
	 * Makes a new image of the requested size and the source's image type, and draws the source
	 * stretched into it.
	 */
	public BufferedImage resize(BufferedImage image, int scaledWidth, int scaledHeight) {
		
		BufferedImage outputImage = new BufferedImage(scaledWidth, scaledHeight, image.getType());
		
		// Scales the original image
		Graphics2D outg = outputImage.createGraphics();
		outg.drawImage(image, 0, 0, scaledWidth, scaledHeight, null);
		outg.dispose();
		
		return outputImage;
	}

	/**
	 * Returns a new ARGB image in which every pixel whose RGB equals color becomes the full ARGB
	 * value colorNew; passing 0 makes those pixels transparent.
	 */
	public BufferedImage switchColor(BufferedImage im, final Color color, final int colorNew){
		ImageFilter filter = new RGBImageFilter(){
			// Alpha is forced to full on both sides of the comparison, so a marker colour matches
			// at any transparency.
			public int markerRGB = color.getRGB() | 0xFF000000;
			
			public final int filterRGB(int x, int y, int rgb){
				if((rgb | 0xFF000000) == markerRGB){
					return colorNew;
				}
				else{
					return rgb;
				}
			}
		};
		
		// The filter runs through an image producer, and the result is drawn into a TYPE_INT_ARGB
		// image so transparency is kept.
		ImageProducer ip = new FilteredImageSource(im.getSource(), filter);
		Image image = Toolkit.getDefaultToolkit().createImage(ip);
		
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);

	    Graphics2D g2 = bufferedImage.createGraphics();
	    g2.drawImage(image, 0, 0, null);
	    g2.dispose();
	    
		return bufferedImage;
	}
	
	/**
	 * Draws text starting at xp with its vertical centre at yp: for a font 36 high with ascent 28
	 * the baseline lands at yp - 18 + 28 = yp + 10.
	 */
	public void drawLeftCenteredString(Graphics g, String text, int xp, int yp, Font font) {
	    FontMetrics metrics = g.getFontMetrics(font);
	    int x = xp;
	    int y = yp - metrics.getHeight() / 2 + metrics.getAscent();
	    g.setFont(font);
	    g.drawString(text, x, y);
	}
	
	/**
	 * Same vertical centring, but the text ends at xp; graphDFG uses it for y axis labels ending
	 * at 36 times the scale.
	 */
	public void drawRightCenteredString(Graphics g, String text, int xp, int yp, Font font) {
	    FontMetrics metrics = g.getFontMetrics(font);
	    int x = xp - metrics.stringWidth(text);
	    int y = yp - metrics.getHeight() / 2 + metrics.getAscent();
	    g.setFont(font);
	    g.drawString(text, x, y);
	}

	/**
	 * Same vertical centring, with the text centred horizontally on xp.
	 */
	public void drawCenteredString(Graphics g, String text, int xp, int yp, Font font) {
	    FontMetrics metrics = g.getFontMetrics(font);
	    int x = xp - metrics.stringWidth(text) / 2;
	    int y = yp - metrics.getHeight() / 2 + metrics.getAscent();
	    g.setFont(font);
	    g.drawString(text, x, y);
	}
	
	/**
	 * Reads data/<world>/data0.drd, data1.drd and so on until a file cannot be opened, and returns
	 * a map of all pool and species series. It also resets species and gsidMax, sets maxGeneration
	 * and sets generation to the sentinel.
	 */
	public Map<String, StatSeries> findStats(String world){
		Map<String, StatSeries> stats = new HashMap<String, StatSeries>();
		//pop, ptr, nsp, min, bqt, med, tqt, max, avg, sdv, avm, sdm
		ArrayList<StatSeries> poolStats = new ArrayList<StatSeries>();
		// Twelve pool series, filled in the order of the list above.
		for(int i = 0; i < 12; i++){
			poolStats.add(new StatSeries());
		}
		int genIndex = 0;
		// Species ids are found again from the files, so the previous count and list are
		// discarded.
		gsidMax = 0;
		species = new ArrayList<Integer>();
		
		// The only exit is the first missing file, so files must be numbered without gaps.
		while(true){
			//POOL STATS
			String storeName = "data/" + world + "/data" + genIndex + ".drd";
			FileReader fileReader = null;
			try {
				fileReader = new FileReader(storeName);
			} catch (FileNotFoundException e) {
				// With data0 to data9 present, genIndex 10 fails and maxGeneration becomes 9; with
				// no files it becomes -1.
				maxGeneration = genIndex - 1; //update max generation data
				generation = 1000000;
				
				//population stats
				stats.put("pop", poolStats.get(0));
				stats.put("ptr", poolStats.get(1));
				stats.put("nsp", poolStats.get(2));
				stats.put("min", poolStats.get(3));
				stats.put("bqt", poolStats.get(4));
				stats.put("med", poolStats.get(5));
				stats.put("tqt", poolStats.get(6));
				stats.put("max", poolStats.get(7));
				stats.put("avg", poolStats.get(8));
				stats.put("sdv", poolStats.get(9));
				stats.put("avm", poolStats.get(10));
				stats.put("sdm", poolStats.get(11));

				return stats;
			}
			//line of .drd file
			BufferedReader reader = new BufferedReader(fileReader);
			//populates all of the statistical data into generational data
			try {
				// The first line holds the twelve pool values separated by single spaces.
				String line = reader.readLine();
				String[] parts = line.split(" ");//turn into statistical data
				
				for(int i = 0; i < 12; i++){
					poolStats.get(i).stats.add(Double.valueOf(parts[i]));//add pool data to array
				}
				
				// The third pool value is read back as the number of species lines that follow in
				// this file.
				int numSpecies = poolStats.get(2).stats.get(genIndex).intValue();
				for(int n = 0; n < numSpecies; n++){
					//SPECIES STATS
					String speciesLine = reader.readLine();
					String[] speciesParts = speciesLine.split(" ");
					//gsid size nts min bqt med tqt max avg sdv
					int gsid = Integer.valueOf(speciesParts[0]);
					if(gsid >= gsidMax){
						// An id beyond those seen creates series for every id up to it, each built
						// with the current genIndex: with gsidMax 3 and id 5 at generation 7, ids
						// 3, 4 and 5 are created. New ids are also added to species, so after
						// loading every species is drawn.
						while(gsidMax <= gsid){//create series for a newly seen species id
							
							stats.put(gsidMax + "size", new StatSeries(genIndex));
							stats.put(gsidMax + "nts", new StatSeries(genIndex));
							stats.put(gsidMax + "min", new StatSeries(genIndex));
							stats.put(gsidMax + "bqt", new StatSeries(genIndex));
							stats.put(gsidMax + "med", new StatSeries(genIndex));
							stats.put(gsidMax + "tqt", new StatSeries(genIndex));
							stats.put(gsidMax + "max", new StatSeries(genIndex));
							stats.put(gsidMax + "avg", new StatSeries(genIndex));
							stats.put(gsidMax + "sdv", new StatSeries(genIndex));
							
							this.species.add(gsidMax);
							gsidMax++;
						}
					}
					
					// Values are appended in file order, and graphDFG reads them back at
					// generation minus startGen, so they line up with generations when a species
					// has a line in every file from its first onward.
					stats.get(gsid + "size").stats.add(Double.valueOf(speciesParts[1]));
					stats.get(gsid + "nts").stats.add(Double.valueOf(speciesParts[2]));
					stats.get(gsid + "min").stats.add(Double.valueOf(speciesParts[3]));
					stats.get(gsid + "bqt").stats.add(Double.valueOf(speciesParts[4]));
					stats.get(gsid + "med").stats.add(Double.valueOf(speciesParts[5]));
					stats.get(gsid + "tqt").stats.add(Double.valueOf(speciesParts[6]));
					stats.get(gsid + "max").stats.add(Double.valueOf(speciesParts[7]));
					stats.get(gsid + "avg").stats.add(Double.valueOf(speciesParts[8]));
					stats.get(gsid + "sdv").stats.add(Double.valueOf(speciesParts[9]));
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// genIndex advances even after a read error, so the next file is still tried.
			genIndex++;
		}
	}
	
	/**
	 * Makes sure data/<world> exists, runs FileConverter.convertBackupToFile on the world unless
	 * frozen is set, then replaces statsList with freshly read data.
	 */
	public void updateData(String world, boolean frozen){
				
		File worldDir = new File("data/" + world);
		if(worldDir.exists() == false){
			worldDir.mkdir();
		}
		
		if(frozen == false){
			FileConverter fc = new FileConverter();
			fc.convertBackupToFile(world);
		}
		statsList = findStats(world);
	}
	
	/**
	 * Maps 0 to 1535 onto six bands of 256 that run red, yellow, green, cyan, blue, magenta and
	 * back to red; 343 gives (168, 255, 0) and 1200 gives (176, 0, 255). Callers keep the input in
	 * range with % 1536.
	 */
	public int[] hueToColor(int colorNum){
		//Hue only
		int red = 0, grn = 0, blu = 0;
	
		// In each band one channel is 255, one is 0 and the third ramps up or down with colorNum.
		if(colorNum < 256){
			red = 255;
			grn = colorNum;
			blu = 0;
		}
		else if(colorNum < 512){
			red = 511 - colorNum;
			grn = 255;
			blu = 0;
		}
		else if(colorNum < 768){
			red = 0;
			grn = 255;
			blu = colorNum - 512;
		}
		else if(colorNum < 1024){
			red = 0;
			grn = 1023 - colorNum;
			blu = 255;
		}
		else if(colorNum < 1280){
			red = colorNum - 1024;
			grn = 0;
			blu = 255;
		}
		else{
			red = 255;
			grn = 0;
			blu = 1535 - colorNum;
		}
		
		int[] color = {red, grn, blu};
		return color;
	}
	
	/**
	 * Repaints the cached graph image at x by y pixels, where scl is the interface scale factor;
	 * axis ranges come from genStart, generation and the pool min and max series.
	 */
	public void graphDFG(int x, int y, int scl){

		// The blank image supplies a fresh canvas of the right size each time.
		graph = getImage("blank.png", x, y);
		
		Graphics g = graph.getGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, x, y);
		g.setColor(Color.WHITE);
		// Black fill, then white inset by 2 * scl, leaves a border.
		g.fillRect(2 * scl, 2 * scl, x - 4 * scl, y - 4 * scl);
		
		// The sentinel 1000000 is replaced by the newest generation so it can be used as an index.
		int minX = genStart, maxX = generation;//start and end of x coordinates of generations
		
		//check if minGen is less than or equal to max gen
		if(maxX == 1000000)	maxX = maxGeneration;
		// An empty or reversed range returns early, leaving just the framed blank image, which
		// happens when minGen raises genStart to or past the end.
		if(minX >= maxX){
			return;
		}
		
		// The y range starts from the pool min and max at the two ends and is widened over every
		// shown generation, floored and ceiled to whole numbers.
		int minY = statsList.get("min").stats.get(minX).intValue();//lowest y coordinate
		int maxY = statsList.get("max").stats.get(maxX).intValue();//highest y coordinate
		for(int xp = minX; xp <= maxX; xp++){//widen to the lowest and highest values of every shown generation
			minY = Math.min(minY, (int)Math.floor(statsList.get("min").stats.get(xp).doubleValue()));
			maxY = Math.max(maxY, (int)Math.ceil(statsList.get("max").stats.get(xp).doubleValue()));
		}
		// For example, all values equal to 5 give a range from 5 to 6, so the divisions by maxY -
		// minY below stay nonzero.
		if(maxY == minY) maxY++;//a flat graph still needs a height
		
		//pick tick spacing of 1, 2, 5 or 10 per decade so that at most ten ticks fit
		int sp = 1; double st = 1; while((maxX - minX) / (sp * st) > 10){
			// The spacings tried are 1, 2, 10, 25, 50, 100, 250, 500, 1000 and so on; a range of
			// 120 stops at 25, because 120 / 10 = 12 is still above 10 while 120 / 25 = 4.8 is
			// not.
			if(st == 1) st = 2.5;
			else if(st == 2.5) st = 5;
			else{ st = 1; sp *= 10; }
			if(sp == 1 && st == 2.5) st = 2;
		}
		// The x spacing is kept and the same search is run again for the y range.
		int sclX = (int)(sp * st); sp = 1; st = 1; while((maxY - minY) / (sp * st) > 10) {if(st == 1) st = 2.5;
		else if(st == 2.5) st = 5;
		else{ st = 1; sp *= 10; }
		if(sp == 1 && st == 2.5) st = 2;

		}
		int sclY = (int)(sp * st);
		
		g.setColor(Color.LIGHT_GRAY);
		Font font = new Font("SansSerif", Font.PLAIN, 12 * scl);
		// Labels go on multiples of the spacing, not on offsets from minX.
		for(int xp = minX; xp <= maxX; xp++){
			//draw x axis numbers and ticks
			if(xp % sclX == 0){
				// The plot runs from 40 * scl to x - 10 * scl: with x = 1000, scl 1 and range 0 to
				// 100, generation 50 is at 40 + 950 * 50 / 100 = 515.
				drawCenteredString(g, String.valueOf(xp), 40 * scl + (x - 50 * scl) * (xp - minX) / (maxX - minX), y - 16 * scl, font);
			}
		}
		// Java's remainder is 0 for negative multiples too, so ticks also appear below zero.
		for(int yp = minY; yp <= maxY; yp++){
			//draw y axis numbers and ticks
			if(yp % sclY == 0){
				// The plot runs up from y - 24 * scl over y - 40 * scl pixels: with y = 600, scl 1
				// and range 0 to 100, the value 50 sits at 576 - 560 * 50 / 100 = 296. Each tick
				// also gets a grid line across the plot, scl pixels thick.
				drawRightCenteredString(g, String.valueOf(yp), 36 * scl, y - 24 * scl - (y - 40 * scl) * (yp - minY) / (maxY - minY), font);
				g.fillRect(40 * scl, y - 24 * scl - (y - 40 * scl) * (yp - minY) / (maxY - minY), x - 50 * scl, scl);
			}
		}
		
		int red, grn, blu, colorNum, ns, sg, intensity;
		String stat = "";
		// Each step draws the segment from generation xp - 1 to xp, which is why the loop starts
		// one past minX.
		for(int xp = minX + 1; xp <= maxX; xp++){//reference only values over boundary
			if(xp > 0){//checks for negative indices
				if(min){
					stat = "min"; g.setColor(new Color(128, 128, 128));
					// Every line uses the same mapping as the ticks, with values kept as double
					// until the product is truncated to a pixel.
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				if(bqt){
					stat = "bqt"; g.setColor(new Color(192, 192, 192));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				if(med){
					stat = "med"; g.setColor(new Color(128, 128, 128));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				if(tqt){
					stat = "tqt"; g.setColor(new Color(192, 192, 192));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				if(max){
					stat = "max"; g.setColor(new Color(0, 0, 0));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				if(avg){
					stat = "avg"; g.setColor(new Color(0, 0, 0));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				// Bands are four lines at the average plus and minus one and two standard
				// deviations.
				if(sdv){
					stat = "avg"; g.setColor(new Color(192, 192, 192));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((1.0 * statsList.get("sdv").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((1.0 * statsList.get("sdv").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((2.0 * statsList.get("sdv").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((2.0 * statsList.get("sdv").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-1.0 * statsList.get("sdv").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-1.0 * statsList.get("sdv").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-2.0 * statsList.get("sdv").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-2.0 * statsList.get("sdv").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				if(avm){
					stat = "avm"; g.setColor(new Color(128, 128, 128));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
				// The same four bands are drawn around avm, using sdm.
				if(sdm){
					stat = "avm"; g.setColor(new Color(192, 192, 192));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((1.0 * statsList.get("sdm").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((1.0 * statsList.get("sdm").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((2.0 * statsList.get("sdm").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((2.0 * statsList.get("sdm").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-1.0 * statsList.get("sdm").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-1.0 * statsList.get("sdm").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-2.0 * statsList.get("sdm").stats.get(xp).doubleValue() + statsList.get(stat).stats.get(xp).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-2.0 * statsList.get("sdm").stats.get(xp - 1).doubleValue() + statsList.get(stat).stats.get(xp - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
				}
			}
			
			// Only species in the applied selection are drawn, in list order.
			for(int s = 0; s < species.size(); s++){
				int gsid = species.get(s);
				// The lifespan is taken from the species' max series; the other series of that
				// species are indexed the same way.
				sg = statsList.get(gsid + "max").startGen;
				// Both ends of the segment must lie in the lifespan: starting at 5 with 3 values
				// covers 5 to 7, so segments are drawn for xp 6 and 7.
				if(xp > sg && xp < sg + statsList.get(gsid + "max").stats.size()){
					if(colorModeNS){
						ns = statsList.get(gsid + "nts").stats.get(xp - sg).intValue();
						
						// 343 and 1536 share no factor, so different nts values below 1536 always
						// get different hues: 1, 2 and 3 give 343, 686 and 1029.
						colorNum = (ns * 343) % 1536;//MUST ALWAYS GUARANTEE EVEN SPACING AMONG COLOR CHANGES OF NS TIMES
						int[] color = hueToColor(colorNum);
						// Lifts every channel toward white by 0 to 127 based on the id: id 2 gives
						// 66, so a channel of 0 becomes 66 and 255 stays 255.
						intensity = (gsid * 33) % 128;//avoid grays and blacks
						red = intensity + (color[0] * (255 - intensity) / 255);
						grn = intensity + (color[1] * (255 - intensity) / 255);
						blu = intensity + (color[2] * (255 - intensity) / 255);
					}
					else{
						// In the default mode each id gets its own hue: id 1 gives (168, 255, 0)
						// and id 2 gives (0, 255, 174).
						colorNum = (gsid * 343) % 1536;
						int[] color = hueToColor(colorNum);
						red = color[0];
						grn = color[1];
						blu = color[2];
					}
					if(smin){
						// Min and median lines are halfway between the hue and mid gray, so each
						// channel stays between 128 and 255.
						stat = gsid + "min"; g.setColor(new Color(128 + red / 2, 128 + grn / 2, 128 + blu / 2));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
					if(sbqt){
						// Quartile lines are lighter, at a quarter strength above 192.
						stat = gsid + "bqt"; g.setColor(new Color(192 + red / 4, 192 + grn / 4, 192 + blu / 4));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
					if(smed){
						stat = gsid + "med"; g.setColor(new Color(128 + red / 2, 128 + grn / 2, 128 + blu / 2));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
					if(stqt){
						stat = gsid + "tqt"; g.setColor(new Color(192 + red / 4, 192 + grn / 4, 192 + blu / 4));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
					if(smax){
						// Max and average lines use the full hue.
						stat = gsid + "max"; g.setColor(new Color(red, grn, blu));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
					if(savg){
						stat = gsid + "avg"; g.setColor(new Color(red, grn, blu));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
					if(ssdv){
						// Species bands are drawn around the species average, one and two of its
						// standard deviations out in each direction.
						stat = gsid + "avg"; g.setColor(new Color(192 + red / 4, 192 + grn / 4, 192 + blu / 4));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((1.0 * statsList.get(gsid + "sdv").stats.get(xp - sg).doubleValue() + statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((1.0 * statsList.get(gsid + "sdv").stats.get(xp - sg - 1).doubleValue() + statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((2.0 * statsList.get(gsid + "sdv").stats.get(xp - sg).doubleValue() + statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((2.0 * statsList.get(gsid + "sdv").stats.get(xp - sg - 1).doubleValue() + statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-1.0 * statsList.get(gsid + "sdv").stats.get(xp - sg).doubleValue() + statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-1.0 * statsList.get(gsid + "sdv").stats.get(xp - sg - 1).doubleValue() + statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
						g.drawLine(40 * scl + (xp - minX) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-2.0 * statsList.get(gsid + "sdv").stats.get(xp - sg).doubleValue() + statsList.get(stat).stats.get(xp - sg).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)), 40 * scl + (xp - minX - 1) * (x - 50 * scl) / (maxX - minX), y - 24 * scl - (int)((-2.0 * statsList.get(gsid + "sdv").stats.get(xp - sg - 1).doubleValue() + statsList.get(stat).stats.get(xp - sg - 1).doubleValue() - minY) * (y - 40 * scl) / (maxY - minY)));
					}
				}
			}
		}
	}
}
