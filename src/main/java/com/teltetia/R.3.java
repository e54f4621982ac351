package com.teltetia;

public final class R {

    public static final class string {

        public static int advisor_number_of_notes=2131951741;

        public static int advisor_number_of_reviews=2131951742;

        public static int advisor_review=2131951743;

        public static int advisor_reviews_history=2131951744;

        public static int afternoon=2131951745;

        public static int afternoon_absence=2131951746;

        public static int ahourago=2131951747;

        public static int album=2131951748;

        public static int album_cover=2131951749;

        public static int album_title=2131951750;

        public static int albums=2131951751;

        public static int alert=2131951752;

        public static int alert_event_title=2131951753;

        public static int all=2131951754;

        public static int all_structures_news=2131951758;

        public static int allow=2131951760;

        public static int allowControlByAdministrator=2131951761;

        public static int allow_camera_permission=2131951762;

        public static int allow_sd_permission=2131951763;

        public static int already_added=2131951764;

        public static int aminuteago=2131951766;

        public static int annuel=2131951769;

        public static int ano=2131951770;

        public static int app_name=2131951771;

        public static int app_version=2131951772;

        public static int apply_filters=2131951774;

        public static int approve=2131951775;

        public static int arrow_image_view=2131951777;

        public static int at_s=2131951778;

        public static int aucune=2131951781;

        public static int audio=2131951782;

        public static int automatic_daily_transmission_published_notification_settings_subtitle=2131951784;

        public static int automatic_daily_transmission_published_notification_settings_title=2131951785;

        public static int avatar_image_view=2131951786;

        public static int ayi=2131951787;

        public static int back=2131951788;

        public static int before_event=2131951801;

        public static int birthday_holder=2131951802;

        public static int birthday_icon_image_view=2131951803;

        public static int birthday_notifications=2131951804;

        public static int birthday_of=2131951805;

        public static int block=2131951806;

        public static int block_user=2131951807;

        public static int block_user_confirm=2131951808;

        public static int block_user_confirm_toast=2131951809;

        public static int block_user_message=2131951810;

        public static int bloquedcontacts=2131951811;

        public static int book_conviviality=2131951813;

        public static int book_family_link=2131951814;

        public static int book_meal=2131951815;

        public static int book_prestation=2131951816;

        public static int book_reservation_here=2131951817;

        public static int book_visit=2131951818;

        public static int bottom_post_card=2131951819;

        public static int boutique_cadeau=2131951826;

        public static int brightness=2131951827;

        public static int buttons_sendBack=2131951828;

        public static int buttons_verify=2131951829;

        public static int canbecontacted=2131951861;

        public static int cancel=2131951862;

        public static int cancelDemand=2131951863;

        public static int cantbecontacted=2131951864;

        public static int card_from=2131951866;

        public static int card_send_to=2131951868;

        public static int cgu_annex=2131951869;

        public static int cgu_child=2131951870;

        public static int cgu_description=2131951871;

        public static int cgu_link=2131951872;

        public static int cgu_reminder=2131951873;

        public static int cgu_terms_and_conditions_accepted_at=2131951874;

        public static int cgulink=2131951875;

        public static int change_email_successfully=2131951876;

        public static int change_identity_successfully=2131951877;

        public static int change_password=2131951878;

        public static int change_password_successfully=2131951879;

        public static int chat_activation=2131951883;

        public static int chat_cant_be_contacted_or_contact=2131951884;

        public static int chat_cant_create_new_topic=2131951885;

        public static int chat_disabled=2131951886;

        public static int chat_enable=2131951887;

        public static int chat_enable_or_disable=2131951888;

        public static int chat_message_notification_settings_subtitle=2131951889;

        public static int chat_message_notification_settings_title=2131951890;

        public static int chat_users_cant_contact_you=2131951891;

        public static int chat_wait_for_loading=2131951892;

        public static int child_added=2131951893;

        public static int child_added_success=2131951894;

        public static int child_poll_count_1_familizz=2131951895;

        public static int child_poll_count_2_familizz=2131951896;

        public static int child_vote_permissions=2131951897;

        public static int children=2131951898;

        public static int choice_afternoon=2131951899;

        public static int choice_morning_extra_day=2131951900;

        public static int choose_existing=2131951901;

        public static int close=2131951904;

        public static int close_button_description=2131951905;

        public static int close_sub_title=2131951908;

        public static int com_google_firebase_crashlytics_mapping_file_id=2131951909;

        public static int comment=2131951910;

        public static int conciergerie=2131951929;

        public static int confirm=2131951930;

        public static int confirm_delete_con_delete=2131951931;

        public static int confirm_delete_message=2131951932;

        public static int confirm_logout=2131951933;

        public static int confirm_password=2131951934;

        public static int congrats=2131951935;

        public static int contactUs=2131951936;

        public static int contacts=2131951937;

        public static int contractual_days=2131951938;

        public static int contrast=2131951939;

        public static int conversation_mise_a_jour=2131951940;

        public static int conviviality_add_comment=2131951941;

        public static int conviviality_alert_before_notification_settings_subtitle=2131951942;

        public static int conviviality_item_title=2131951943;

        public static int conviviality_new_reservation_notification_settings_subtitle=2131951944;

        public static int conviviality_notification_settings_title=2131951945;

        public static int conviviality_reservation_cancelled_notification_settings_subtitle=2131951946;

        public static int conviviality_reservation_confirmed_notification_settings_subtitle=2131951947;

        public static int conviviality_reservation_denied_notification_settings_subtitle=2131951948;

        public static int conviviality_space=2131951949;

        public static int coordinator=2131951950;

        public static int copied_to_clipboard=2131951951;

        public static int courrier=2131951953;

        public static int courrierenvoyer=2131951954;

        public static int courrierf=2131951955;

        public static int covid_error_reservation=2131951956;

        public static int cpnoprivacy=2131951957;

        public static int cpprivacy=2131951958;

        public static int create_topic=2131951959;

        public static int created_by=2131951960;

        public static int credit_card=2131951961;

        public static int daily_Sighting=2131951975;

        public static int daily_Transmission=2131951976;

        public static int daily_activities_Building=2131951977;

        public static int daily_activities_Cooking=2131951978;

        public static int daily_activities_Dance=2131951979;

        public static int daily_activities_Drawing=2131951980;

        public static int daily_activities_FreeGames=2131951981;

        public static int daily_activities_Motricity=2131951982;

        public static int daily_activities_Music=2131951983;

        public static int daily_activities_Other=2131951984;

        public static int daily_activities_Outings=2131951985;

        public static int daily_activities_OutsideGames=2131951986;

        public static int daily_activities_Stories=2131951987;

        public static int daily_activities_Transvasement=2131951988;

        public static int daily_activities_WaterGames=2131951989;

        public static int daily_arrival=2131951990;

        public static int daily_bottle_MaternalMilk=2131951991;

        public static int daily_bottle_Milk=2131951992;

        public static int daily_bottle_MilkAndCereal=2131951993;

        public static int daily_bottle_Water=2131951994;

        public static int daily_bottle_quantityTitle=2131951995;

        public static int daily_childTitle=2131951996;

        public static int daily_dailyTransmission=2131951997;

        public static int daily_dailyTransmission_childTitle=2131951998;

        public static int daily_departure=2131951999;

        public static int daily_diaper=2131952000;

        public static int daily_dryDiaper=2131952001;

        public static int daily_faeces_Liquid=2131952002;

        public static int daily_faeces_None=2131952003;

        public static int daily_faeces_Normal=2131952004;

        public static int daily_faeces_Overflowing=2131952005;

        public static int daily_faeces_Soft=2131952006;

        public static int daily_faeces_Tough=2131952007;

        public static int daily_heals_Cream=2131952008;

        public static int daily_heals_Drp=2131952009;

        public static int daily_heals_Ears=2131952010;

        public static int daily_heals_Eyes=2131952011;

        public static int daily_incident_actionsTitle=2131952012;

        public static int daily_incident_callToParents=2131952013;

        public static int daily_incident_natureTitle=2131952014;

        public static int daily_incident_noCallNeeded=2131952015;

        public static int daily_meal_breakfast=2131952016;

        public static int daily_meal_dinner=2131952017;

        public static int daily_meal_lunch=2131952018;

        public static int daily_meal_snack=2131952019;

        public static int daily_morningWord_arrival=2131952020;

        public static int daily_morningWord_commentHint=2131952021;

        public static int daily_morningWord_departure=2131952022;

        public static int daily_morningWord_diseases=2131952023;

        public static int daily_morningWord_food_cancelQuantityTitle=2131952024;

        public static int daily_morningWord_food_lastMeal=2131952025;

        public static int daily_morningWord_food_quantityTitle=2131952026;

        public static int daily_morningWord_foodPickerTitle=2131952027;

        public static int daily_morningWord_foodStatus_bad=2131952028;

        public static int daily_morningWord_foodStatus_good=2131952029;

        public static int daily_morningWord_foodStatus_medium=2131952030;

        public static int daily_morningWord_formSubtitle=2131952031;

        public static int daily_morningWord_hasMedicalTitle=2131952032;

        public static int daily_morningWord_medicalInfo=2131952033;

        public static int daily_morningWord_medications=2131952034;

        public static int daily_morningWord_moodPickerTitle=2131952035;

        public static int daily_morningWord_moodStatus_angry=2131952036;

        public static int daily_morningWord_moodStatus_anxious=2131952037;

        public static int daily_morningWord_moodStatus_joyful=2131952038;

        public static int daily_morningWord_moodStatus_neutral=2131952039;

        public static int daily_morningWord_moodStatus_sad=2131952040;

        public static int daily_morningWord_moodStatus_sick=2131952041;

        public static int daily_morningWord_moodStatus_sleepy=2131952042;

        public static int daily_morningWord_noArrival=2131952043;

        public static int daily_morningWord_selectDiseases=2131952044;

        public static int daily_morningWord_selectMedications=2131952045;

        public static int daily_morningWord_sleep_wakeUp=2131952046;

        public static int daily_morningWord_sleepPickerTitle=2131952047;

        public static int daily_morningWord_sleepStatus_bad=2131952048;

        public static int daily_morningWord_sleepStatus_good=2131952049;

        public static int daily_morningWord_sleepStatus_medium=2131952050;

        public static int daily_morningWord_sleepTitle_bad=2131952051;

        public static int daily_morningWord_sleepTitle_good=2131952052;

        public static int daily_morningWord_sleepTitle_medium=2131952053;

        public static int daily_morningWord_submitFormSuccessfully=2131952054;

        public static int daily_morningWord_timeTitle=2131952055;

        public static int daily_morningWord_title=2131952056;

        public static int daily_nap_duration=2131952057;

        public static int daily_nap_noSleep=2131952058;

        public static int daily_nap_start=2131952059;

        public static int daily_noSightings=2131952060;

        public static int daily_noTransmission=2131952061;

        public static int daily_notSupported=2131952062;

        public static int daily_selectDate=2131952063;

        public static int daily_temperature_title=2131952064;

        public static int daily_toBring_Blankie=2131952065;

        public static int daily_toBring_CareProducts=2131952066;

        public static int daily_toBring_Clothing=2131952067;

        public static int daily_toBring_Cup=2131952068;

        public static int daily_toBring_Diapers=2131952069;

        public static int daily_toBring_Hat=2131952070;

        public static int daily_toBring_Milk=2131952071;

        public static int daily_toBring_Nipple=2131952072;

        public static int daily_toBring_Other=2131952073;

        public static int daily_toBring_SleepingBag=2131952074;

        public static int daily_toBring_Slippers=2131952075;

        public static int daily_toBring_Sunglasses=2131952076;

        public static int daily_toBring_Wipes=2131952077;

        public static int daily_today=2131952078;

        public static int daily_toilets=2131952079;

        public static int daily_transmission_for_child_notification_settings_subtitle=2131952096;

        public static int daily_transmission_for_child_notification_settings_title=2131952097;

        public static int daily_type_activities=2131952080;

        public static int daily_type_audioMessage=2131952081;

        public static int daily_type_bottle=2131952082;

        public static int daily_type_heals=2131952083;

        public static int daily_type_incident=2131952084;

        public static int daily_type_meal=2131952085;

        public static int daily_type_medical=2131952086;

        public static int daily_type_mood=2131952087;

        public static int daily_type_nap=2131952088;

        public static int daily_type_note=2131952089;

        public static int daily_type_onThePotty=2131952090;

        public static int daily_type_soup=2131952091;

        public static int daily_type_temperature=2131952092;

        public static int daily_type_toBring=2131952093;

        public static int daily_type_toilets=2131952094;

        public static int daily_urines=2131952095;

        public static int date_format=2131952098;

        public static int date_registered=2131952099;

        public static int daughter=2131952100;

        public static int day_impacted=2131952101;

        public static int days_impacted=2131952102;

        public static int daysago=2131952103;

        public static int default_notification_channel_id=2131952105;

        public static int default_web_client_id=2131952106;

        public static int delete=2131952107;

        public static int delete_account=2131952108;

        public static int delete_account_cancel_btn=2131952109;

        public static int delete_account_confirmation=2131952110;

        public static int delete_account_confirme_btn=2131952111;

        public static int delete_all_occurence_or_this_one=2131952112;

        public static int delete_demand=2131952113;

        public static int delete_event=2131952114;

        public static int delete_filters=2131952115;

        public static int delete_newsfeed=2131952116;

        public static int delete_occurences=2131952117;

        public static int delete_only_this_occurence=2131952118;

        public static int delete_second=2131952121;

        public static int delete_success=2131952122;

        public static int delete_topic=2131952123;

        public static int deleted_failed=2131952124;

        public static int deleting_event=2131952125;

        public static int deleting_messages=2131952126;

        public static int demande=2131952127;

        public static int description=2131952128;

        public static int destinataire=2131952130;

        public static int dialog=2131952131;

        public static int director=2131952132;

        public static int discover=2131952133;

        public static int discussion_close=2131952134;

        public static int discussion_ouverte=2131952135;

        public static int dismiss=2131952136;

        public static int document_download=2131952137;

        public static int document_download_success=2131952138;

        public static int document_downloading=2131952139;

        public static int document_empty=2131952140;

        public static int documents=2131952141;

        public static int documents_et_fichiers=2131952142;

        public static int download_album=2131952144;

        public static int edit=2131952145;

        public static int edit_event=2131952146;

        public static int edit_language=2131952147;

        public static int edit_language_description=2131952148;

        public static int edit_my_email=2131952149;

        public static int edit_my_password=2131952150;

        public static int edit_my_profile=2131952151;

        public static int email_address=2131952152;

        public static int email_placehold=2131952153;

        public static int email_update=2131952154;

        public static int empty_album=2131952155;

        public static int end_date_cannot_before_start_date=2131952156;

        public static int erase=2131952157;

        public static int error=2131952158;

        public static int error_E100=2131952159;

        public static int error_E122=2131952160;

        public static int error_E123=2131952161;

        public static int error_E125=2131952162;

        public static int error_E222=2131952163;

        public static int error_E450=2131952164;

        public static int error_E500=2131952165;

        public static int error_S100=2131952166;

        public static int error_S222=2131952167;

        public static int error_S401=2131952168;

        public static int error_S404=2131952169;

        public static int error_S423=2131952170;

        public static int error_S424=2131952171;

        public static int error_S500=2131952172;

        public static int error_apiMessages_ATTACHMENT_TOO_BIG=2131952174;

        public static int error_apiMessages_DIRECTORY_NOT_ACCESSIBLE=2131952175;

        public static int error_apiMessages_DIRECTORY_NOT_FOUND=2131952176;

        public static int error_apiMessages_DIRECTORY_NOT_REMOVABLE=2131952177;

        public static int error_apiMessages_EMPTY_SHARINGS_SCOPE=2131952178;

        public static int error_apiMessages_FORBIDDEN=2131952179;

        public static int error_apiMessages_INVALID_SCOPE=2131952180;

        public static int error_apiMessages_MISSING_ATTACHMENTS=2131952181;

        public static int error_apiMessages_NEWS_NOT_MODERABLE=2131952182;

        public static int error_apiMessages_NOT_EDITABLE=2131952183;

        public static int error_apiMessages_NOT_FOUND=2131952184;

        public static int error_apiMessages_NOT_REMOVABLE=2131952185;

        public static int error_apiMessages_PUBLICATION_DATE_INVALID=2131952186;

        public static int error_apiMessages_RESOURCE_ATTACHMENT_NOT_FOUND=2131952187;

        public static int error_apiMessages_RESOURCE_ATTACHMENT_NOT_UPLOADED=2131952188;

        public static int error_apiMessages_SHARINGS_MISMATCHED=2131952189;

        public static int error_apiMessages_UID_NOT_AVAILABLE=2131952190;

        public static int error_apiMessages_UNAUTHORIZED_RESOURCE_ATTACHMENT=2131952191;

        public static int error_apiMessages_UNAUTHORIZED_RESOURCE_REACTION=2131952192;

        public static int error_apiMessages_VISIBLE_NEWS_CANNOT_BE_REFUSED=2131952193;

        public static int error_chat_not_enabled_by_scope=2131952194;

        public static int error_child_code_already_added=2131952195;

        public static int error_email_blank=2131952196;

        public static int error_invalid_email=2131952198;

        public static int error_invalid_password=2131952199;

        public static int error_invalid_password_login=2131952200;

        public static int error_login_teltetia_daily_pro=2131952201;

        public static int error_network=2131952202;

        public static int error_not_authorized=2131952203;

        public static int error_password_blank=2131952204;

        public static int error_password_not_identical=2131952205;

        public static int error_password_not_match=2131952206;

        public static int error_phone_number=2131952207;

        public static int error_try_again=2131952208;

        public static int error_upload_failed=2131952209;

        public static int establishments=2131952210;

        public static int euro_placeholder=2131952211;

        public static int evening=2131952212;

        public static int event=2131952213;

        public static int event_name=2131952214;

        public static int event_notification_settings_title=2131952215;

        public static int event_reminder_notification_settings_subtitle=2131952216;

        public static int events=2131952217;

        public static int exceptionnal_closing=2131952219;

        public static int extra_day_status_accepted=2131952277;

        public static int extra_day_status_canceled=2131952278;

        public static int extra_day_status_pending=2131952279;

        public static int extra_day_status_refused=2131952280;

        public static int extra_days_notification_settings_title=2131952281;

        public static int extra_days_state_accepted_notification_settings_subtitle=2131952282;

        public static int extra_days_state_refused_notification_settings_subtitle=2131952283;

        public static int familiescantcontactme=2131952286;

        public static int familles=2131952287;

        public static int family_link_alert_before_notification_settings_subtitle=2131952288;

        public static int family_link_appointment_with=2131952289;

        public static int family_link_new_reservation_notification_settings_subtitle=2131952290;

        public static int family_link_notification_settings_title=2131952291;

        public static int family_link_requests=2131952292;
    }
}
