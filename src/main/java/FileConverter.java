/*
 * Turns one Lua generation backup into a statistics file, and walks all generations of a world to
 * do so. convertFile scans the backup's first line as nested tables, tracking the current key
 * path. It collects each species' gsid, genome fitness values and a count from genome "1"'s
 * networkswitch table. From the filled SpeciesData list it computes quartiles, means and standard
 * deviations for the whole generation and for each species. It writes one summary line, then one
 * line per species.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts Lua generation backups into per-generation statistics data files.
 */
public class FileConverter {
    
	public void convertFile(String inputLoc, String outputLoc) {
	    try (FileReader fileReader = new FileReader(inputLoc);
	        FileWriter fileWriter = new FileWriter(outputLoc);
	        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
	        BufferedReader bufferedReader = new BufferedReader(fileReader)) {
	        
	        // Only the first line is read, so the whole table must sit on it.
	        String line = bufferedReader.readLine();
	        
	        // current variables
	        char c;
	        int i = 6;
	        // generation data
	        int popSize = 0;
	        int targetPop = 0;
	        ArrayList<SpeciesData> genData = new ArrayList<SpeciesData>();
	        // helpful things
	        ArrayList<String> path = new ArrayList<String>(); 
	        
	        // basic Lua tokenizer
	        while (true) {
	        	c = line.charAt(i);
	        	if (c == '[') { // value IDENTIFIED
	        		int j = line.indexOf("]", i);
	        		// Names keep their quotes, e.g. ["gsid"]=3, gives name "gsid" with its quote
	        		// marks, which is why comparisons use escaped quotes.
	        		String name = line.substring(i + 1, j);
	        		// The character two past ']' tells a nested table ('{') from a literal.
	        		c = line.charAt(j + 2);
	        		if (c == '{') { // this identifier is a table
	        			i = j + 3;
	        			path.add(name);
	        			// A new species record is opened on entering any table at depth 2 under
	        			// species. Later literals go to the last record.
	        			if (path.get(0).equals("\"species\"") && path.size() == 2) {
	        				genData.add(new SpeciesData());
	        			}
	        		} else { // this identifier is a literal value
	        			int k = line.indexOf(",", j);
	        			// A literal runs from two past ']' up to the next comma, so "3" in the
	        			// example above.
	        			String value = line.substring(j + 2, k);
	        			i = k + 1;
	        			if (name.equals("\"population\"")) {
	        				targetPop = Integer.valueOf(value);
	        			}
	        			// hard-coded extraction of all necessary data.
	        			if (path.size() > 0 && path.get(0).equals("\"species\"")) {
	        				// Requires a species table to have been entered first, or the index is
	        				// -1 and get throws.
	        				SpeciesData latestSpecies = genData.get(genData.size() - 1);
	        				if (name.equals("\"gsid\"")) {
	        					latestSpecies.gsid = Integer.valueOf(value);
	        				}
	        				// Fitness counts only at the path species, any, genomes, any,
	        				// fitstate. popSize is the total over all species.
	        				if (path.size() == 5 && path.get(2).equals("\"genomes\"") && path.get(4).equals("\"fitstate\"")) {
	        					if (name.equals("\"fitness\"")) {
	        						latestSpecies.genomes.add(Double.valueOf(value));
	        						popSize++;
	        					}
	        				}
	        				// Counts literals in genome "1"'s networkswitch table. The count
	        				// starts at 1 from the SpeciesData constructor.
	        				if (path.size() == 5 && path.get(2).equals("\"genomes\"") && path.get(3).equals("1") && path.get(4).equals("\"networkswitch\"")) {
	        					latestSpecies.numns++;
	        				}
	        			}
	        		}
	        	} else { // end of a table
	        		// Any character other than '[' closes a table and skips it plus the next
	        		// character.
	        		i += 2;
	        		// leave the current table; leaving the outermost one ends the input.
	    			int depth = path.size();
	    			// Closing with an empty path means the outermost table ended, so scanning
	    			// stops.
	    			if (depth == 0) break;
	    			path.remove(depth - 1);
	        	}
	        }
            //
            // DATA PROCESSED. RUN SECONDARY CALCULATIONS.
            //
            double avg = 0;
            double avgMax = 0;
            ArrayList<Double> sortedFitness = new ArrayList<Double>();
            for (SpeciesData species : genData) {
            	double savg = 0;
            	ArrayList<Double> sSortedFitness = new ArrayList<Double>();
            	for (double fitness : species.genomes) {
            		avg += fitness;
            		savg += fitness;
            		int sortIndex = 0;
            		while(sortedFitness.size() > sortIndex && sortedFitness.get(sortIndex) < fitness) sortIndex++;
            		sortedFitness.add(sortIndex, fitness);
            		sortIndex = 0;
            		while(sSortedFitness.size() > sortIndex && sSortedFitness.get(sortIndex) < fitness) sortIndex++;
            		sSortedFitness.add(sortIndex, fitness);
            	}
            	// Each species needs at least one fitness, or get(0) below throws.
            	savg /= species.genomes.size();
            	species.avg = savg;
            	species.min = sSortedFitness.get(0);
            	// Quartiles are taken by index. For 5 values: botQt at 1, med at 2, topQt at
            	// 5*3/4=3, max at 4.
            	species.botQt = sSortedFitness.get(sSortedFitness.size() / 4);
            	species.med = sSortedFitness.get(sSortedFitness.size() / 2);
            	species.topQt = sSortedFitness.get(sSortedFitness.size() * 3 / 4);
            	species.max = sSortedFitness.get(sSortedFitness.size() - 1);
            	avgMax += species.max;
            }
            avg /= popSize;
            // avgMax is the mean of the species maxima, and stdevM below is their spread around
            // it.
            avgMax /= genData.size();
            double stdevG = 0;
            double stdevM = 0;
            for (SpeciesData species : genData) {
            	double devM = avgMax - species.max;
            	stdevM += devM * devM;
            	double stdevS = 0;
            	for (double fitness : species.genomes) {
            		double devS = species.avg - fitness;
            		stdevS += devS * devS;
            		double devG = avg - fitness;
            		stdevG += devG * devG;
            	}
            	// These are population standard deviations, dividing by n rather than n-1.
            	species.stdev = Math.sqrt(stdevS / species.genomes.size());
            }
            stdevG = Math.sqrt(stdevG / popSize);
            stdevM = Math.sqrt(stdevM / genData.size());
            //
            // END SECONDARY CALCULATIONS. second pass to format and write.
            //
            bufferedWriter.write(popSize + " " +
            	    			targetPop + " " + 
            	    			genData.size() + " " +
            	    			sortedFitness.get(0) + " " + 
            	    			sortedFitness.get(sortedFitness.size() / 4) + " " +
			            		sortedFitness.get(sortedFitness.size() / 2) + " " +
			            		sortedFitness.get(sortedFitness.size() * 3 / 4) + " " +
			            		sortedFitness.get(sortedFitness.size() - 1) + " " +
			            		avg + " " +
			            		stdevG + " " +
			            		avgMax + " " +
			            		stdevM);
            // Summary fields are popSize, population, species count, min, quartiles, median, max,
            // mean, its stdev, avgMax, stdevM.
            bufferedWriter.newLine();
            for (SpeciesData s : genData) {
            	// gsid, size, numns, min, botQt, med, topQt, max, avg, stdev, genomes..
            	bufferedWriter.write((s.gsid + 1) + " " + 
            						s.genomes.size() + " " + 
            						s.numns + " " + 
            						s.min + " " + 
            						s.botQt + " " + 
            						s.med + " " + 
            						s.topQt + " " + 
            						s.max + " " + 
            						s.avg + " " + 
            						s.stdev);
            	// Each species line ends with its fitness values in parse order, not sorted.
            	for (double f : s.genomes) bufferedWriter.write(" " + f);
            	bufferedWriter.newLine();
            }
        } catch (FileNotFoundException ex) {
        	System.out.println(
                "Unable to open file '" + 
                inputLoc + "'");                
        } catch (IOException ex) {
        	new File(outputLoc).delete(); // a partial data file would never be made again
        	System.out.println(
                "Error reading file '" 
                + inputLoc + "'");
        }
    }
	
	/**
	 * Starts at generation 0 and stops at the first missing backup.
	 */
	public void convertBackupToFile(String backupsWorldName) {
		int gen = 0;
		while (true) {
			System.out.println("GEN " + gen);
			String backupName = "backups/" + backupsWorldName + "/gen" + gen + ".lua";
			String storeName = "data/" + backupsWorldName + "/data" + gen + ".drd";
			File b = new File(backupName);
			File s = new File(storeName);
			System.out.println("" + gen + " " + backupName + " " + storeName);
			// A backup is converted only when its data file is absent. The next generation's data
			// file is then deleted, so the next pass rebuilds it from its backup.
			if (b.exists() && !s.exists()) {
				System.out.println("Test");
				convertFile(backupName, storeName);
				String nsn = "data/" + backupsWorldName + "/data" + (gen + 1) + ".drd";
				File ns = new File(nsn);
				ns.delete();
			}
			// A data file whose backup is gone is removed.
			if (!b.exists() && s.exists()) {
				s.delete();
			}
			if (!b.exists()) break;
			gen++;
		}
	}
    
}
