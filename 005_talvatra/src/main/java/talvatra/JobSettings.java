package talvatra;

/**
 * Where the callbacks of jobs are shown: the window current when a job ends.
 */
public interface JobSettings {

    ActionResult getParentHandle();
}
