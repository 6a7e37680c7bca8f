package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * What a switch action keeps from switch to switch, on the user interface thread: the targets
 * (newest first) and the options of its switches, which its next dialog offers, and the dispatcher
 * its dialog hands over to tell the window of each switch.
 */
final class SwitchState {

    final List recentTargets = new ArrayList();
    SwitchOptions lastOptions;
    EventDispatcher events;

    void switched(SwitchTarget target, SwitchOptions options) {
        this.recentTargets.remove(target.getUrl());
        this.recentTargets.add(0, target.getUrl());
        this.lastOptions = options;
        if (this.events != null) {
            this.events.fireChanged();
        }
    }
}
