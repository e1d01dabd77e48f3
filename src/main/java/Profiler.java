/**
 * Times numbered code sections using millisecond wall-clock readings kept in static per-section
 * arrays, and prints a per-section summary. Nothing is recorded or printed per slot until init has
 * run. begin stores a start timestamp in startTimes. end then replaces it with the elapsed time
 * and folds that into the count, total and maximum, so a slot holds either a start time or the
 * last duration, depending on which call came last. traceMemory works on its own, reporting the
 * change in free heap memory between successive calls.
 */
final class Profiler
{

	// Constants
	public static final int MAX_SECTIONS = 24;

	private static boolean enabled = false;
	/**
	 * Indexed by section number; begin or end with a section outside 0 to MAX_SECTIONS-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] counts = new int[MAX_SECTIONS];
	private static long[] startTimes = new long[MAX_SECTIONS];
	/**
	 * -1 means no section has finished yet, and printSlot prints it unchanged.
	 */
	private static long[] maxTimes = new long[MAX_SECTIONS];
	private static long[] totalTimes = new long[MAX_SECTIONS];
	private static String[] labels = new String[MAX_SECTIONS];

	private static long lastFreeMemory; // Last FREE mem (to calculate ALLOCATED)
	/**
	 * Positive when free memory shrank since the previous trace, negative when more was freed.
	 */
	private static long allocatedDelta;
	private static int traceCount;

	public static void init()
	{
	   for (int i = 0; i < MAX_SECTIONS; i++)
	   {
		  // If end runs before any begin, it measures the time since init.
		  startTimes[i] = System.currentTimeMillis();
		  maxTimes[i] = -1;
		  totalTimes[i] = 0;
		  counts[i] = 0;
		  labels[i] = null;
	   }
	   Profiler.enabled = true;
	}

	// begin - Start recording
	public static void begin(int section, String label)
	{
	   if (!enabled) return;

	   startTimes[section] = System.currentTimeMillis();
	   // The first label given to a section is kept and later ones are ignored.
	   if (labels[section] == null) labels[section] = label;
	}

	// end - Stop recording
	public static void end(int section)
	{
	   if (!enabled) return;

	   counts[section]++;
	   // Example: begin at 1000 and end at 1250 stores 250, adds 250 to the total and raises max
	   // if 250 exceeds it.
	   startTimes[section] = System.currentTimeMillis() - startTimes[section];
	   totalTimes[section] += startTimes[section];
	   if (startTimes[section] > maxTimes[section]) maxTimes[section] = startTimes[section];
	}

	private static void printSlot(int section)
	{
	   if (!enabled) return;

	   // The average uses integer division, so a total of 10 ms over 3 runs prints 3ms; -1 is
	   // printed when the count is zero.
	   System.out.println(labels[section] +
							  " - avg: " + (counts[section] == 0 ? -1L : totalTimes[section] / counts[section]) + "ms" +
							  " max: " + maxTimes[section] + "ms" +
							  " last: " + startTimes[section] + "ms" +
							  " cnt: " + counts[section] + " times");
	}

	public static void printReport()
	{
	   String message;
	   if (!enabled)
	   {
		  message = "Profile is not initialized";
	   }
	   else
	   {
		  System.out.println("\n=========== Profile results ==============");
		  for (int i = 0; i < MAX_SECTIONS; i++)
		  {
			 if (labels[i] != null)
			 {
				printSlot(i);
			 }
		  }
		  message = "==========================================";
	   }
	   System.out.println(message);
	}

	static void traceMemory(String msg)
	{
	   System.gc();
	   long freeMemory = Runtime.getRuntime().freeMemory();

	   // The first call sets the baseline to the current free memory, so it reports ALLOC 0.
	   if (traceCount == 0)
	   {
		  //TOTAL memory
		  lastFreeMemory = freeMemory;
		  long totalMemory = Runtime.getRuntime().totalMemory();
		  System.out.println("TraceMem TOTAL: " + totalMemory);
	   }
	   allocatedDelta = lastFreeMemory - freeMemory;
	   lastFreeMemory = freeMemory;
	   traceCount++;

	   System.out.println("TraceMem [" + msg + "] " +
							  " ALLOC: " + allocatedDelta + " B" +
							  " FREE: " + lastFreeMemory + " B");

	}
}
