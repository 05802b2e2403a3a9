package com.garronor.util.dmldoc;

/*
 * The ParseCounter is a private support class for the DML Document class.
 * It simplifies code reading by implementing a counter that tracks opening 
 * and closing tags, and nested blocks.
 *
 * This class is NOT for external use outside the package.
 */
class ParseCounter {
    public static final int POSITIVE = 1;
    public static final int ZERO = 0;
    public static final int NEGATIVE = -1;

    /**
     * The count is never bounded, so closing more tags than were opened drives it below zero
     * rather than stopping at zero.
     */
    private int count;
    
    /*
     * The public constructor takes an initialization parameter.
     */
    public ParseCounter(int initial) {
        count = initial;
    }
    
    /*
     * Add one:
     */
    public void inc() {
        count++;
    }
    
    /*
     * Subtract one:
     */
    public void dec() {
        count--;
    }
    
    /*
     * Test for zero:
     */
    public boolean zero() {
        return count == 0;
    }

    /*
     * Test for positive:
     */
    public boolean positive() {
        return count > 0;
    }

    /*
     * Test for negative:
     */
    public boolean negative() {
        return count < 0;
    }

    /*
     * Return the value of the form +1, 0 or -1 according to if  the count is positive,
     * zero or negative.  Constants POSITIVE, ZERO and NEGATIVE are defined above for this
     * purpose.
     */
    public int value() {
        // Only the sign of the count is returned, so a count of 3 and a count of 1 both give
        // POSITIVE (1).
        if (count > 0)
            return POSITIVE;
        if (count == 0)
            return ZERO;
        return NEGATIVE;
    }
    
    /*
     * Return the value of the counter as a string, for inspection.
     */
    public String toString() {
        // The string is the raw count, for example "-2", not the sign that value() returns.
        return Integer.toString(count);
    }
}
