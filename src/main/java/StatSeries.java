import java.util.ArrayList;

/**
 * Stores a series of statistic values starting at a given generation.
 */
class StatSeries {
	
	int startGen;
	ArrayList<Double> stats;
	
	public StatSeries() {
		startGen = 0;
		stats = new ArrayList<Double>();
	}
	
	/**
	 * g is the generation of the first entry in stats.
	 */
	public StatSeries(int g) {
		startGen = g;
		stats = new ArrayList<Double>();
	}
	
}
