package solbedex.zabaphotomemory;

import java.util.ArrayList;

public class GameState {

	int width;
	int height;
	
	String[] playerNames;

	int cardCount;
	
	int matchedCount;
	
	int level;
	
	int selectedFirst;
	int selectedSecond;
	
	int lastPosition;
	
	boolean isPaused;
	
	boolean isFinished;

	boolean isBusy;

	ArrayList playerList;
	
	int flipCount;
	
	int pairCount;

	int moveCount;
	int elapsedSeconds;
	
	int rotationAngle;
	
	long[] times;
	
	String[] labels;
	
	long startTime;
	
	String playerName;
	
	int score;
	
	public GameState() {
		this.playerNames = new String[2];
		this.playerList = new ArrayList();
		this.times = new long[1000];
		this.labels = new String[1000];
		this.matchedCount = 0;
		this.selectedFirst = 0;
		this.selectedSecond = 0;
		this.lastPosition = 0;
		this.isPaused = false;
		this.isFinished = false;
		this.isBusy = false;
		this.moveCount = 0;
		this.elapsedSeconds = 0;
		this.rotationAngle = 0;
		this.startTime = 0;
	}
}
