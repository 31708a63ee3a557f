package app.splash;

import java.util.Random;

public class RandomUtil {
	/** Shared by every draw; a test may replace it with a seeded one. */
	public static Random random = new Random();

	/** 0 to n-1. */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}
}
