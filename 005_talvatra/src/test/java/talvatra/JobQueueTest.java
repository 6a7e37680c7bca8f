/*
 * Checks that a LimitedExecutor with one slot, over low-priority thread-per-task executors, runs
 * six tasks strictly one at a time, in submission order, on six distinct threads, and keeps going
 * after the first task throws.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class JobQueueTest {
    /**
     * With one slot the tasks run one after the other in order, and a failing task frees its slot;
     * every task runs on a thread of its own at low priority.
     */
    @Test
    void runsAtMostTheLimitAtOnceInOrder() throws InterruptedException {
        Executor queue = new LimitedExecutor(new LowPriorityExecutor(new ThreadExecutor()), 1);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        List started = new CopyOnWriteArrayList();
        List threads = new CopyOnWriteArrayList();
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            final int number = i;
            queue.execute(() -> {
                // Records the highest number of tasks seen running at once; the 30 ms sleep widens
                // the window in which a second task could overlap.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                started.add(number);
                threads.add(Thread.currentThread());
                assertEquals(Thread.MIN_PRIORITY, Thread.currentThread().getPriority());
                try {
                    Thread.sleep(30);
                }
                catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                running.decrementAndGet();
                done.countDown();
                // Task 0 throws after counting down, so tasks 1 to 5 running at all shows its slot
                // was freed.
                if (number == 0) {
                    throw new IllegalStateException("failing task");
                }
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, most.get());
        assertEquals(List.of(0, 1, 2, 3, 4, 5), started);
        assertEquals(6, threads.stream().distinct().count());
    }
}
