/*
 * Stand-in for the internet that MainActivity's probe looks for (a socket to www.google.com:80, which can't be had
 * here): a SOCKS5 proxy on loopback that the JVM's ProxySelector names for that host alone. It connects the probe
 * while [online] and answers "host unreachable" otherwise. The login screen's probe (an HTTP GET of
 * clients3.google.com/generate_204) gets an HTTP proxy on loopback that answers 204 while [online], 503 otherwise; those
 * answers are not counted. The test application (the host of every run) starts one, online. Test-side code.
 */
package com.teltetia.stubserver

import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class InternetStandIn(private val host: String = "www.google.com") : AutoCloseable {
    @Volatile var online = false
    /** Probes answered so far (an online one once the probe has closed its socket). */
    val answered = AtomicInteger()
    private val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val http = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val previous = ProxySelector.getDefault()

    init {
        serve(socket, "internet-stand-in", ::answer)
        serve(http, "internet-stand-in-http", ::answerHttp)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.scheme == "socket" && uri.host == host) listOf(Proxy(Proxy.Type.SOCKS, InetSocketAddress(socket.inetAddress, socket.localPort)))
                else if (uri.scheme == "http" && uri.host == "clients3.google.com") listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(http.inetAddress, http.localPort)))
                else previous.select(uri)

            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = previous.connectFailed(uri, address, e)
        })
    }

    private fun answer(probe: Socket) = probe.use {
        val input = DataInputStream(it.getInputStream())
        val output = it.getOutputStream()
        input.readByte() // version 5, then the authentication methods offered
        input.skipBytes(input.readUnsignedByte())
        output.write(byteArrayOf(5, 0)) // no authentication
        input.readFully(ByteArray(3)) // version, CONNECT, reserved; then the address and its port
        when (input.readUnsignedByte()) { 1 -> input.readFully(ByteArray(4)); 3 -> input.readFully(ByteArray(input.readUnsignedByte())); 4 -> input.readFully(ByteArray(16)) }
        input.readFully(ByteArray(2))
        output.write(byteArrayOf(5, if (online) 0 else 4, 0, 1, 0, 0, 0, 0, 0, 0))
        output.flush()
        if (online) input.read() // held open until the probe closes it
    }.also { answered.incrementAndGet() }

    /** Answers each probe that [server] accepts on a thread of its own, until the server is closed. */
    private fun serve(server: ServerSocket, name: String, answer: (Socket) -> Unit) = thread(isDaemon = true, name = name) {
        while (true) {
            val probe = try { server.accept() } catch (e: IOException) { break }
            thread(isDaemon = true) { try { answer(probe) } catch (e: IOException) { } }
        }
    }

    private fun answerHttp(probe: Socket) = probe.use {
        val input = it.getInputStream().bufferedReader()
        while (!input.readLine().isNullOrEmpty()) { } // the request line and its headers
        it.getOutputStream().write((if (online) "HTTP/1.1 204 No Content" else "HTTP/1.1 503 Service Unavailable")
            .plus("\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").toByteArray())
    }

    override fun close() {
        ProxySelector.setDefault(previous)
        socket.close()
        http.close()
    }
}
