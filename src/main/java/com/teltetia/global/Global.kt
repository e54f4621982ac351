/*
 * Builds and holds the application-wide services: one Global instance registers itself in the
 * companion's instance, derives flavor flags from BuildConfig.APPLICATION_ID, then builds the HTTP
 * stack. createRestClient runs first because it replaces the shared cookie jar and okHttpClient,
 * and createApiClient then derives its client from that okHttpClient, so both Retrofit interfaces
 * share cookies and timeouts. Both use serverAddress as base URL, which the local flavor can
 * override from the "url" preference. UserManager is created last, once both clients exist, and
 * the companion holds the two Gson setups, the cookie jar and a device-name helper usable from
 * Java.
 */
package com.teltetia.global

import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.preference.PreferenceManager

import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.teltetia.BuildConfig
import com.teltetia.service.client.ApiClient
import com.teltetia.service.client.RestClient

import java.io.IOException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Properties
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
//
//
//  Variable globale de l'application ;
//  (Initialisation de tous les services globaux )

//
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------
class Global {
    /**
     * The flavor flags are set by substring matches on the application id, so they are not
     * exclusive. A "teltetia.staging" id also sets teltetia and isStaging, "com.teltetia.local" also
     * sets teltetia, and "lenolia.staging" also sets lenolia and isStaging. Code that branches on
     * these flags has to test the more specific flag first.
     */
    var isStaging = false
    var local = false
    var teltetia = false
    var teltetiaStaging = false
    var babilou = false
    var bebesdu9 = false
    var rigolo = false
    var clichy = false
    var cabane = false
    var babypop = false
    var leolagrange = false
    var puteaux = false
    var denkmit = false
    var popapp = false
    var blossom = false
    var lacroix = false
    var ucpa = false
    var canailles = false
    var accoord = false
    var hapili = false
    var leaetleo = false
    var mafrimousse = false
    var hoplakids = false
    var bebedu17 = false
    var aasbr = false
    var udaf75 = false
    var digicreche = false
    var lesexplorateurs: Boolean = false
    var lesCherubins: Boolean = false
    var petiteEnfance = false
    var opal = false
    var dansMaCreche = false


    // Pour la gestion de l'utilisateur ;
    @get:JvmName("userManager")
    lateinit var userManager: UserManager

    // Client de communication avec l'API ;
    lateinit var restClient: RestClient
    /**
     * The JvmName on each getter renames the generated getter, so it does not clash on the JVM
     * with the explicit getUserManager() and getApiClient() below.
     */
    @get:JvmName("apiClient")
    lateinit var apiClient: ApiClient

    // Callers use both the property and the getter form.
    fun getUserManager(): UserManager = userManager
    /**
     * Returns whichever ApiClient was built last, so after reInitAllClient or createApiClient
     * callers get the new instance.
     */
    fun getApiClient(): ApiClient = apiClient
    /**
     * Derived once in onCreate from the flavor flags and never recomputed in this code.
     */
    fun isFamilizzApp(): Boolean = isFamilizzApp
    /**
     * Set to true unconditionally in onCreate; nothing here checks the network before doing so.
     */
    var isCONNECTED = false


    @get:JvmName("familizzApp")
    var isFamilizzApp = false
    var colisee = false
    var lenolia = false
    var lenoliaStaging = false
    var omerisetmoi = false
    var edenis = false
    var emera = false
    var armonea = false
    var familink = false
    var myiroise = false
    var ussap = false
    var apajh = false
    var vetd = false

    var marianneetvous = false
    /**
     * Starts as an empty Properties, so serverAddress falls back to its default URL unless
     * "server_address" is put into it.
     */
    var config = Properties()

    var updateSnackBarAlreadyShown = false

    /**
     * Rebuilt on each createRestClient call with the cookie jar and timeouts; createApiClient
     * derives its own client from whatever instance is here at that moment.
     */
    private lateinit var okHttpClient: OkHttpClient

    // Modifier Notre UserAgent ;
    private var userAgent = "Teltetia Android"

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    //
    //  Constructeur de la class ;
    //
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    /**
     * Constructeur de la class,
     * Initialisation des variables global.
     */
    init {
        // Publishes this object before onCreate runs, so anything reached from onCreate that reads
        // Global.instance finds this object instead of an uninitialized lateinit.
        instance = this
        onCreate()
    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    //
    //  Initialise l'application ( Sauf les données utilisateur )
    //
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    private fun onCreate() {
        try {
            // Gives the lateinit field a value early; createRestClient replaces it before
            // createApiClient reads it, so this default client never carries API traffic in the
            // shown flow.
            okHttpClient = OkHttpClient()
        } catch (e: Exception) {

        }

        // Get version of application to use it in user agent
        initVersionString()

        // Determine flavor
        isStaging = BuildConfig.APPLICATION_ID.contains("staging")
        // Each flag is a plain substring test, case-sensitive, against the whole application id.
        canailles = BuildConfig.APPLICATION_ID.contains("canailles")
        babilou = BuildConfig.APPLICATION_ID.contains("babilou")
        bebesdu9 = BuildConfig.APPLICATION_ID.contains("bebeduneuf")
        colisee = BuildConfig.APPLICATION_ID.contains("colisee")
        lenolia = BuildConfig.APPLICATION_ID.contains("lenolia")
        lenoliaStaging = BuildConfig.APPLICATION_ID.contains("lenolia.staging")
        rigolo = BuildConfig.APPLICATION_ID.contains("rigolo")
        omerisetmoi = BuildConfig.APPLICATION_ID.contains("omeris")
        teltetia = BuildConfig.APPLICATION_ID.contains("teltetia")
        teltetiaStaging = BuildConfig.APPLICATION_ID.contains("teltetia.staging")
        edenis = BuildConfig.APPLICATION_ID.contains("edenis")
        puteaux = BuildConfig.APPLICATION_ID.contains("puteaux")
        ucpa = BuildConfig.APPLICATION_ID.contains("ucpa")
        denkmit = BuildConfig.APPLICATION_ID.contains("denkmit")
        // "pop" is short, so an id containing "babypop" sets both babypop and popapp.
        popapp = BuildConfig.APPLICATION_ID.contains("pop")
        blossom = BuildConfig.APPLICATION_ID.contains("blossom")
        emera = BuildConfig.APPLICATION_ID.contains("emera")
        babypop = BuildConfig.APPLICATION_ID.contains("babypop")
        leolagrange = BuildConfig.APPLICATION_ID.contains("leolagrange")
        clichy = BuildConfig.APPLICATION_ID.contains("clichy")
        lacroix = BuildConfig.APPLICATION_ID.contains("croix")
        cabane = BuildConfig.APPLICATION_ID.contains("cabane")
        armonea = BuildConfig.APPLICATION_ID.contains("armonea")
        accoord = BuildConfig.APPLICATION_ID.contains("accord")
        hapili = BuildConfig.APPLICATION_ID.contains("hapili")
        leaetleo = BuildConfig.APPLICATION_ID.contains("leaetleo")
        // Only this flag makes serverAddress consult the "url" preference.
        local = BuildConfig.APPLICATION_ID.contains("com.teltetia.local")
        familink = BuildConfig.APPLICATION_ID.contains("familink")
        myiroise = BuildConfig.APPLICATION_ID.contains("myiroise")
        ussap = BuildConfig.APPLICATION_ID.contains("ussap")
        mafrimousse = BuildConfig.APPLICATION_ID.contains("mafrimousse")
        hoplakids = BuildConfig.APPLICATION_ID.contains("hoplakids")
        bebedu17 = BuildConfig.APPLICATION_ID.contains("bebedudixsept")
        udaf75 = BuildConfig.APPLICATION_ID.contains("udaf75")
        apajh = BuildConfig.APPLICATION_ID.contains("apajh")
        aasbr = BuildConfig.APPLICATION_ID.contains("aasbr")
        digicreche = BuildConfig.APPLICATION_ID.contains("digicreche")
        lesexplorateurs = BuildConfig.APPLICATION_ID.contains("lesexplorateurs")
        vetd = BuildConfig.APPLICATION_ID.contains("vetd")
        marianneetvous = BuildConfig.APPLICATION_ID.contains("marianneetvous")
        lesCherubins = BuildConfig.APPLICATION_ID.contains("lescherubins")
        petiteEnfance = BuildConfig.APPLICATION_ID.contains("petiteenfance")
        opal = BuildConfig.APPLICATION_ID.contains("opal")
        dansMaCreche = BuildConfig.APPLICATION_ID.contains("dansmacreche")

        // Est Il connecté ;
        isCONNECTED = true

        // Must run after all flag assignments above, since it only ORs flags already computed.
        isFamilizzApp = lenolia || lenoliaStaging || omerisetmoi || edenis || emera || armonea || familink || colisee || myiroise || ussap || apajh || vetd || marianneetvous

        // Client pour Communiquer avec le serveur ;
        restClient = createRestClient()

        // // Client API ;
        apiClient = createApiClient()

        // Created after both clients, so UserManager.newInstance can rely on restClient and
        // apiClient being set.
        userManager = UserManager.newInstance()

    }


    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    //
    //  Recréer les clients de communication ;
    //
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    fun reInitAllClient() {
        // Order matters: createRestClient clears cookies and rebuilds okHttpClient, and
        // createApiClient then builds on that new client. Swapping them would leave apiClient on
        // the previous client and cookie jar.
        restClient = createRestClient()
        apiClient = createApiClient()


    }


    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    //
    //  Initialiser le user agent  ;
    //
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    private fun initVersionString() {
        try {
            // Produces "Android - <application id> / <version name>", which the network
            // interceptor in createApiClient sends as User-Agent.
            userAgent = String.format("%s - %s / %s", "Android", BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME)


        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }


    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    //
    //  Créer le client de communication avec l'API Teltetia
    //
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    fun createApiClient(): ApiClient {
        val retrofit: Retrofit
        // Each call builds a fresh Retrofit, so a changed serverAddress takes effect only when
        // this runs again.
        retrofit = Retrofit.Builder()
                .baseUrl(serverAddress)
                // Retrofit's default on Android, stated for hosts that aren't Dalvik (Robolectric):
                // enqueue's callbacks run on the main thread.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson_no_naming))
                .client(okHttpClient.newBuilder()
                        .addInterceptor(CustomTeltetiaInterceptor())
                        .addNetworkInterceptor(object : Interceptor {
                            // chain.proceed can throw IOException, which OkHttp passes on to the
                            // call's failure path.
                            @Throws(IOException::class)
                            override fun intercept(chain: Interceptor.Chain): Response {
                                // As a network interceptor this runs after application
                                // interceptors such as CustomTeltetiaInterceptor, and header()
                                // replaces any existing User-Agent, so this value is the one sent.
                                val request = chain.request()
                                val requestWithUserAgent = request.newBuilder()
                                        .header("User-Agent", userAgent)
                                        .build()
                                return chain.proceed(requestWithUserAgent)
                            }
                        })
                        .build()).build()


        // Also stores the result in the field, so calling createApiClient alone updates the shared
        // client.
        apiClient = retrofit.create<ApiClient>(ApiClient::class.java)

        return apiClient
    }


    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    //
    // Créer le client de communication avec le serveur
    //
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    fun createRestClient(): RestClient {
        // Unlike createApiClient, this Retrofit has only the Gson converter, using the
        // underscore-naming gson, and no User-Agent interceptor.
        var retrofit: Retrofit

        // // Enlever les jetons ;
        if (cookieJarTeltetia != null) {
            // clear() empties both the in-memory cache and the persisted cookies, so the new jar
            // built below starts without the previous session's cookies.
            cookieJarTeltetia!!.clear()
            cookieJarTeltetia!!.clearSession()
        }

        // Below API 22 (LOLLIPOP_MR1) it asks Play Services to update the security provider and
        // sets up a TLSv1.2 context; any of the caught failures is only logged and the client is
        // built anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                ProviderInstaller.installIfNeeded(TeltetiaApplication.getInstance())
                val sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(null, null, null)
                sslContext.createSSLEngine()

            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }

        }

        // ----------------------------------------------------------------------------------------------------
        // // Créer l'okHttpClient ;
        // ----------------------------------------------------------------------------------------------------

        val builder = OkHttpClient.Builder()
        // This replaces the shared jar in the companion object, so Java code reading
        // cookieJarTeltetia sees the new one after each recreation.
        cookieJarTeltetia = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(TeltetiaApplication.getInstance()))
        // The cast is needed because the companion field is typed as the nullable
        // ClearableCookieJar interface.
        builder.cookieJar(cookieJarTeltetia as PersistentCookieJar)


        //  Augmenter les timeout; (En seconde)
        okHttpClient = builder
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build()


        // ----------------------------------------------------------------------------------------------------
        // // Créer Le restclient ;
        // ----------------------------------------------------------------------------------------------------
        retrofit = Retrofit.Builder()
                .baseUrl(serverAddress)
                .addConverterFactory(/* Use Global.gson to convert json to java bean */ GsonConverterFactory.create(gson))
                .client(okHttpClient.newBuilder()
                        .addInterceptor(CustomTeltetiaInterceptor())
                        .build())
                .build()

        // Stored in the field as well as returned, so reInitAllClient and direct callers both
        // update the shared restClient.
        restClient = retrofit.create<RestClient>(RestClient::class.java)

        return restClient
    }


    // ------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------
    //
    // Retourne l'adresse du serveur
    //
    // ------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------
    val serverAddress: String
        get() {
            // For local, a null or empty "url" preference falls back to config; for every other
            // flavor only config and its default are used.
            var serverAddress: String?
            if (local) {
                serverAddress = PreferenceManager
                        .getDefaultSharedPreferences(TeltetiaApplication.getInstance()).getString("url", null)
                if (null == serverAddress || "" == serverAddress) {
                    serverAddress = config.getProperty("server_address", "https://app.teltetia.com")
                }
            } else {
                serverAddress = config.getProperty("server_address", "https://app.teltetia.com")
            }
            // Cannot fail: getProperty with a non-null default never returns null, and the
            // preference branch replaces null before reaching here.
            return serverAddress!!
        }

    // ------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------
    //
    // Retourne les ressources de l'application;
    //
    // ------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------
    val resources: Resources
        get() = TeltetiaApplication.getInstance().resources

    /**
     * Resolves through the application's current Resources; an unknown id throws
     * Resources.NotFoundException.
     */
    fun getString(resId: Int): String = resources.getString(resId)

    /**
     * Initialized when the class loads, before any Global instance exists, so gson and the
     * cookie-jar field are usable even when instance is not yet set.
     */
    companion object {

        @JvmStatic
        lateinit var instance: Global
            // Only the Global init block assigns it; reading it before a Global is constructed
            // throws UninitializedPropertyAccessException.
            private set
        // Used by RestClient; LOWER_CASE_WITH_UNDERSCORES maps a field userName to the JSON key
        // user_name.
        var gson: Gson
        // Used by ApiClient; JSON keys must match field names exactly, so userName stays userName.
        var gson_no_naming: Gson


        // JvmField exposes this as a plain static field to Java. It stays null until the first
        // createRestClient, which is why that method checks for null before clearing.
        @JvmField
        var cookieJarTeltetia: ClearableCookieJar? = null


        init {
            // The quoted 'Z' in the pattern is a literal character, not a zone offset; setLenient
            // lets Gson accept JSON outside the strict grammar.
            gson = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    .setLenient()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()

            gson_no_naming = GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    .setLenient()
                    .create()
        }


        // ------------------------------------------------------------------------
        // ------------------------------------------------------------------------
        //
        //  Récupérer le nom de l'appareil ;
        //
        // ------------------------------------------------------------------------
        // ------------------------------------------------------------------------
        @JvmStatic
        val deviceName: String
            get() {
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                // The prefix test is case-sensitive: manufacturer "acme" with model "acme X1"
                // gives "Acme X1", while model "X1" gives "Acme X1" by prefixing the capitalized
                // manufacturer.
                return if (model.startsWith(manufacturer)) {
                    capitalize(model)
                } else {
                    capitalize(manufacturer) + " " + model
                }
            }

        // ------------------------------------------------------------------------
        // ------------------------------------------------------------------------
        //
        //  Capitalize first letter ;
        //
        // ------------------------------------------------------------------------
        // ------------------------------------------------------------------------
        private fun capitalize(s: String?): String {
            // Null or empty input returns "" instead of throwing on s[0].
            if (s == null || s.isEmpty()) {
                return ""
            }
            val first = s[0]
            return if (Character.isUpperCase(first)) {
                s
            } else {
                // Only the first character changes; "acme x1" becomes "Acme x1".
                Character.toUpperCase(first) + s.substring(1)
            }
        }
    }
}
