/*
 * Stand-in for Amazon S3's endpoint (which can't be had here), for the app's AmazonS3Client and TransferUtility:
 * an HTTPS proxy on loopback. The JVM's https.proxyHost/https.proxyPort settings point the SDK's connections at it
 * (see [useFromThisJvm]); it accepts CONNECT to the stub's S3 region, ends TLS with a certificate made on the spot by
 * the JDK's keytool, and hands the plain HTTP on to the StubServer, where ServiceRoutes stores the uploads.
 * Test-side code.
 */
package com.teltetia.stubserver

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

class S3Tunnel(private val server: StubServer) {
    private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    val port: Int get() = socket.localPort

    fun start() = thread(isDaemon = true, name = "s3-tunnel") {
        while (true) {
            val client = try { socket.accept() } catch (e: IOException) { break }
            thread(isDaemon = true) { connect(client) }
        }
    }

    fun stop() = socket.close()

    /** Sends this JVM's HTTPS connections (the AWS SDK's) through the tunnel, trusting its certificate. */
    fun useFromThisJvm() {
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", port.toString())
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.socketFactory)
    }

    private fun connect(client: Socket) {
        client.use {
            val request = generateSequence { readLine(client.getInputStream()) }.takeWhile { it.isNotEmpty() }.toList()
            val host = request.firstOrNull()?.split(' ')?.takeIf { it[0] == "CONNECT" }?.getOrNull(1)?.substringBefore(':')
            if (host == null || !(host == S3_HOST || host.endsWith(".$S3_HOST"))) {
                client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
                return
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            client.getOutputStream().flush()
            val tls = serverContext.socketFactory.createSocket(client, host, client.port, true) as SSLSocket
            tls.useClientMode = false
            Socket(InetAddress.getByName("127.0.0.1"), server.port).use { backend ->
                thread(isDaemon = true) {
                    try { tls.inputStream.copyTo(backend.getOutputStream()) } catch (e: IOException) { }
                    try { backend.shutdownOutput() } catch (e: IOException) { }
                }
                try { backend.getInputStream().copyTo(tls.outputStream) } catch (e: IOException) { }
            }
            tls.close()
        }
    }

    /** One header line, read byte by byte: what follows the CONNECT request is the client's TLS. */
    private fun readLine(input: InputStream): String? {
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return if (line.isEmpty()) null else line.toString()
            if (b == '\n'.code) return line.toString().trimEnd('\r')
            line.append(b.toChar())
        }
    }

    companion object {
        /** The region the stub's upload grants name, and so the host the SDK connects to. */
        const val REGION = "eu-west-3"
        const val S3_HOST = "s3.$REGION.amazonaws.com"
        private val password = "stubserver".toCharArray()

        /** A self-signed certificate for the S3 host and its buckets' hosts, made once per JVM. */
        private val keyStore: KeyStore by lazy {
            val file = File.createTempFile("s3-tunnel", ".p12").apply { delete(); deleteOnExit() }
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                "-keystore", file.path, "-storetype", "PKCS12", "-storepass", String(password), "-alias", "s3",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=$S3_HOST",
                "-ext", "SAN=dns:$S3_HOST,dns:*.$S3_HOST").redirectErrorStream(true).start()
            val output = keytool.inputStream.readBytes().decodeToString()
            check(keytool.waitFor() == 0) { output }
            KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
        }
        private val serverContext: SSLContext by lazy {
            SSLContext.getInstance("TLS").apply {
                init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }.keyManagers, null, null)
            }
        }
        private val clientContext: SSLContext by lazy {
            SSLContext.getInstance("TLS").apply {
                init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }.trustManagers, null)
            }
        }
    }
}
