package shared.base.lang.util.concurrent.sync.atomic.counter;

/**
 * Thread-safe counter; next() returns the current value and then advances it by one.
 */
public class Cnt
{
    private int value;

    public Cnt(int initial)
    {
        value = initial;
    }

    public synchronized int next()
    {
        return value++;
    }
}
