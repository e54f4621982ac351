/*
 * Shows a maintenance screen and polls the server until a request completes with any status other
 * than 503. It then restarts the app at LauncherActivity and closes itself. Checks come every 15
 * seconds from a single-thread scheduled executor and also from the refresh button. Both call one
 * synchronized method, which keeps at most one check coroutine active on an IO scope. onDestroy
 * shuts down the executor and cancels the scope.
 */
package com.teltetia.ui.activity.maintenance

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.teltetia.databinding.ActivityMaintenanceBinding
import com.teltetia.global.TeltetiaApplication
import com.teltetia.ui.activity.launch.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class MaintenanceActivity : AppCompatActivity() {

    lateinit var binding: ActivityMaintenanceBinding
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val checkMaintenanceTask = Runnable { checkMaintenance() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var checkJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An initial delay of 0 runs the first check at once. The executor thread only launches a
        // coroutine, so the network request never holds up the 15-second period.
        executor.scheduleAtFixedRate(checkMaintenanceTask, 0, 15, TimeUnit.SECONDS)

        binding.refreshButton.setOnClickListener {
            checkMaintenance()
        }

    }

    @Synchronized
    private fun checkMaintenance() {
        // The method is synchronized so the timer thread and a button click cannot both see no
        // active job and launch two checks.
        if (checkJob?.isActive == true) return
        checkJob = scope.launch {
            val isNotInMaintenance = isNotInMaintenance()
            if (isNotInMaintenance) {
                // Starting the activity and finishing must happen on the main thread.
                withContext(Dispatchers.Main){
                    val intent = Intent(this@MaintenanceActivity, LauncherActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }

            }
        }
    }

    private fun isNotInMaintenance(): Boolean {
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(TeltetiaApplication.globalInstance.serverAddress)
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            val responseCode = connection.responseCode
            Timber.tag("RESPONSE CODE").d("Response code $responseCode")
            // Any other status, including 4xx or 500, counts as out of maintenance; only a thrown
            // exception also keeps the screen shown.
            responseCode != HttpURLConnection.HTTP_UNAVAILABLE
        } catch (e: Exception) {
            Timber.tag("Maintenance exception").e(e)
            false
        } finally {
            connection?.disconnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops future scheduled checks and cancels coroutines already launched.
        executor.shutdown()
        scope.cancel()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back navigation is disabled while in maintenance
    }

}
