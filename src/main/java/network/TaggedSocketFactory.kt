package network

import android.net.TrafficStats
import java.net.Socket
import javax.net.SocketFactory

internal class TaggedSocketFactory(delegate: SocketFactory) :
    DelegatingSocketFactory(delegate) {

    // Tags the socket so its traffic is attributed in the network statistics
    override fun Socket.wrap(): Socket {
        // tagSocket takes the thread's current tag, so the tag must be set first.
        TrafficStats.setThreadStatsTag(2020)
        TrafficStats.tagSocket(this)
        return this
    }

}
