package com.norviza.pushchat.utils;

public class GRandom {

	public static int getRandomNum(int num){
		return getRandomNum(num, true);
	}
	
	public static int getRandomNum(int num, boolean include_equal){
		if(include_equal){
			// Math.random() is in [0, 1), so the result is 0..num. With false it is 0..num-1.
			return (int)(Math.random()*(num+1));
		}
		else
			return (int)(Math.random()*(num));
	}
	
	public static int getRandomNum(int min, int max){
		return getRandomNum(min, max, true);
	}
	public static int getRandomNum(int min, int max, boolean include_equal){
		double r = Math.random();
		if(!include_equal){
			min = min + 1;
			max = max - 1;
		}
		// The result is min..max, e.g. (2, 5) gives 2 to 5. With false the range is
		// min+1..max-1.
		return (min + (int)((max-min+1) * r));
	}
}
