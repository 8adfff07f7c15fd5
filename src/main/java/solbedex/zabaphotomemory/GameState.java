/*
 * Holds the settings and progress of a memory game: level, players, card sources and counters.
 * Counts, flags and scores start at zero or false.
 */
package solbedex.zabaphotomemory;

import java.util.ArrayList;

public class GameState {

	int level;
	int cardsType;
	
	String[] playerNames;

	int playerMode;
	
	int cardCount;
	
	int vibrationEnabled;
	
	int galleryCount;
	int folderCount;
	
	int minimumCards;
	
	boolean hardUnlocked;
	
	boolean restartRequested;

	boolean profilesFromEndScreen;

	ArrayList playerList;
	
	int speed;
	
	int selectedPlayer;

	int moves;
	int pairs;
	
	int winner;
	
	long[] cardIds;
	
	String[] cardPaths;
	
	long timeMillis;
	
	String deviceKey;
	
	int configVersion;
	
	public GameState() {
		this.playerNames = new String[2];
		this.playerList = new ArrayList();
		// Both card arrays have 1000 slots, so an index of 1000 or more would throw.
		this.cardIds = new long[1000];
		this.cardPaths = new String[1000];
		this.cardCount = 0;
		this.galleryCount = 0;
		this.folderCount = 0;
		this.minimumCards = 0;
		this.hardUnlocked = false;
		this.restartRequested = false;
		this.profilesFromEndScreen = false;
		this.moves = 0;
		this.pairs = 0;
		this.winner = 0;
		this.timeMillis = 0;
	}
}
