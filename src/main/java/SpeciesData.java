/*
 * Holds one species' fitness values and the statistics FileConverter computes from them.
 */
import java.util.ArrayList;

class SpeciesData {
	double max, avg, stdev, min, med, topQt, botQt;
	int numns, gsid;
	ArrayList<Double> genomes;
	public SpeciesData() {
		max = 0; avg = 0; stdev = 0; min = 0; med = 0; topQt = 0; botQt = 0;
		gsid = 0; numns = 1; genomes = new ArrayList<Double>();
	}
}
