/*
 * Forwards every socket creation to another SocketFactory and passes each new socket through wrap
 * before returning it, so a subclass changes the socket type in one place. Each of the five
 * createSocket overloads calls the delegate overload with the same arguments, including the
 * no-argument form.
 */
package network

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

open class DelegatingSocketFactory(private val delegate: SocketFactory) : SocketFactory() {

    /**
     * Returns an unconnected socket, so wrap sees it before connect is called.
     */
    @Throws(IOException::class)
    override fun createSocket(): Socket = delegate.createSocket().wrap()

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int): Socket = delegate.createSocket(host, port).wrap()

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(host, port, localHost, localPort).wrap()
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int): Socket = delegate.createSocket(address, port).wrap()

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket {
        return delegate.createSocket(address, port, localAddress, localPort).wrap()
    }

    // Override this method to supply your own wrapped socket type
    open fun Socket.wrap(): Socket {
        return throw NullPointerException()
    }
}
