/*
 * Shows a fixed block of terms, privacy and app-description text in one TextView under a toolbar,
 * with an up arrow that closes the screen. onCreate sets the layout, installs the toolbar as the
 * action bar, sets its title and up arrow, then puts a single string into the view.
 * onOptionsItemSelected handles the up arrow that onCreate turns on. Only the title comes from
 * string resources. The body text is written into the code, so it reads the same whatever the
 * device language.
 */
package com.beltebex.six.view.policy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;

/**
 * Read-only screen. It has no state of its own beyond the views it looks up in onCreate, and it
 * has nothing to save or restore across recreation because the text is rebuilt the same way each
 * time.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the two findViewById calls below. Otherwise they
        // return null, and the later setText and setSupportActionBar calls would fail.
        setContentView(R.layout.activity_privacy_policy);
        // Both lookups rely on the layout containing views with these ids and of these types. A
        // different view type under the same id makes the cast throw ClassCastException at
        // startup.
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView contentText=(TextView)findViewById(R.id.content);
        // After this call the toolbar acts as the activity's action bar. getSupportActionBar then
        // returns a wrapper around it, and its up arrow is reported to onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        // getSupportActionBar is declared nullable, so the title and up arrow are only set when an
        // action bar is actually present. Without one, the screen still shows its text but has no
        // up arrow.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(R.string.privacy_policy_title);
            // Turning this on makes the toolbar show the up arrow. Its tap arrives in
            // onOptionsItemSelected below, which is the only place this screen closes itself
            // besides the system back action.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The whole body is one string made of concatenated literals. Every part is a literal, so
        // Java treats it as a compile-time constant and joins it once at compile time, not on each
        // onCreate. Each clause ends in "\n" so it starts on its own line in the TextView. The
        // "\n\n\n" after the last numbered clause leaves two blank lines between the agreement
        // part and the app-description part. Editing the wording means editing this literal. It is
        // not read from resources, so it is not translated.
        String content="You may not accept any of the following terms and conditions in order to apply for a “Manga Tag” account.\n" +
                "1. Special Notice\n" +
                "“Manga Tag” agrees to provide Internet-based services (\"Web Services\") in accordance with the provisions of this Agreement and the rules of operation published from time to time, and agrees to the terms and conditions of this Agreement for the purpose of obtaining the User of the Web Services (\"User\" The prompts on the page complete all the registration procedures.\n" +
                "By clicking on the \"Register\" button during the registration process, the user fully accepts all the terms of this Agreement. These terms may be updated at any time by the owner of “Manga Tag”. Users should read the Service Agreement carefully before using the services provided by “Manga Tag”. If users do not agree with the Service Agreement and / or modify it at any time, users can take the initiative to cancel the services provided by “Manga Tag”.\n" +
                "2. Services\n" +
                "2.1 “Manga Tag” The specific content of the network service is provided by “Manga Tag” according to the actual situation, such as literary works reading, station news, commenting and so on. “Manga Tag” reserves the right to change, discontinue or terminate all network services at any time.\n" +
                "2.2 “Manga Tag” In the provision of network services, may be part of the network services (such as VIP work reading) users charge a fee. In this case, “Manga Tag” will make an explicit prompt on the relevant page. If the user refuses to pay such fees, you can not use the relevant network services.\n" +
                "2.3 Users understand that “Manga Tag” only provides the relevant network services, in addition to the related network services related equipment (such as computers, modems and other Internet-related devices, etc.) and the required costs (such as access Internet and pay for telephone charges and Internet access fees, etc.) should be the user's own burden.\n" +
                "3. Use the rules\n" +
                "3.1 When applying for the use of “Manga Tag” Web Services, the user must apply to “Manga Tag” for registration and provide accurate personal information. If there is any change in personal data, it must be updated in time. “Manga Tag” shall not be liable for any loss of access to the Services as a result of inaccurate data.\n" +
                "3.2 User registration is successful, “Manga Tag” will record each user user account and the corresponding password, the user account and password by the user responsible for the custody of the user account should be responsible for all activities and events of legal responsibility.\n" +
                "3.3 The User agrees to receive any promotional or other relevant commercial information that “Manga Tag” may send to the User by e-mail or otherwise.\n" +
                "3.4 Users in the process of using “Manga Tag” Web Services, must follow the following principles:\n" +
                "(A) comply with the relevant laws and regulations;\n" +
                "(B) shall not use the Web Services System for any unlawful purpose;\n" +
                "(C) comply with all network protocols, regulations and procedures relating to network services;\n" +
                "(D) shall not use the “Manga Tag” Web Service System to perform any action which may adversely affect the normal operation of the Internet;\n" +
                "(E) shall not transmit any harassing, abusive, abusive, intimidating, vulgar, obscene or any other unlawful information material using the “Manga Tag” Web Services System;\n" +
                "(F) shall not use the “Manga Tag” Web Service System for any behavior that is detrimental to “Manga Tag”;\n" +
                "(G) shall take the communication channels provided by the relevant agencies for the services, products and business consultancy of “Manga Tag” and cooperative business partners, and shall not publish negative publicity about “Manga Tag” and related services in public places.\n" +
                "(H) If any illegal use of user accounts or account security vulnerabilities, should immediately notify “Manga Tag”.\n" +
                "4. Content ownership\n" +
                "4.1 “Manga Tag” Web services may include: text, software, sound, pictures, video, graphics and so on. All of these contents are protected by copyright law, trademark law and other property ownership laws.\n" +
                "4.2 The User may use such Content only after obtaining written authorization from “Manga Tag” or other relevant rights holders.\n" +
                "4.3“Manga Tag” only provides the business of the manga reminder, “Manga Tag” provides the text, pictures, etc., can not copy, recreate the content, or create content-related derivative products.\n" +
                "5. Privacy protection\n" +
                "5.1 Protecting the privacy of users, especially minors, is a fundamental policy of “Manga Tag”, so if a parent (guardian) wishes to have minors (especially children under the age of 10) to use the service, parents (guardians) ) In the name of the application for registration, in accepting the service, should be the legal guardian status to determine whether the service is in line with minors. “Manga Tag” undertakes not to provide user registration information to third parties (other than those listed in 5.2) nor to non-public content stored on “Manga Tag” when users use the Web Services, except in the following cases:\n" +
                "(A) prior authorization of the user;\n" +
                "(B) in accordance with the relevant laws and regulations;\n" +
                "(C) in accordance with the requirements of the relevant government departments;\n" +
                "(D) to safeguard the interests of the public;\n" +
                "(E) To maintain the legitimate rights and interests of “Manga Tag”.\n" +
                "5.2 “Manga Tag” may cooperate with third parties to provide the relevant network services to the user. In this case, if the third party agrees to bear the same responsibility for protecting the user's privacy as Manga, “Manga Tag” may provide the user's registration information, To the third party.\n" +
                "5.3 Without the disclosure of individual user privacy data, “Manga Tag” has the right to conduct technical analysis of the entire user database and commercial analysis of the user database has been analyzed, the use of. Although “Manga Tag” has made great efforts to protect the privacy of users, there is no guarantee that the existing security measures will make the technical information of users free from any loss.\n" +
                "6. Disclaimer\n" +
                "6.1 “Manga Tag” The owner does not guarantee the following:\n" +
                "(A) This Service will meet your requirements.\n" +
                "(B) The Service will be uninterrupted, timely, secure, or error-free.\n" +
                "(C) “Manga Tag” shall endeavor to ensure the integrity of the Serial Works, but NOBRA shall not be liable to the user for any serialization of the work that can not be continued due to the author or any other cause beyond the control of “Manga Tag”.\n" +
                "(D) “Manga Tag” reserves the right to suspend the use of the account in the event of any damage to, or damage to, the “Manga Tag” Service.\n" +
                "6.2 Users expressly agree that their use of “Manga Tag” network services will be entirely at their own risk; its use of “Manga Tag” network services arising from all the consequences borne by itself, “Manga Tag” the user does not bear any responsibility.\n" +
                "7. Service change, interruption or termination\n" +
                "7.1 “Manga Tag” will notify you as much as possible of the need to suspend network services for system maintenance or upgrades.\n" +
                "7.2 “Manga Tag” shall have the right to discontinue or terminate the provision of the Network Services to the User at any time without notice to the User in the event of any of the following:\n" +
                "(A) The personal data provided by the User is untrue;\n" +
                "(B) The User violates the usage rules set forth in this Agreement.\n" +
                "7.3 Except as described in the preceding paragraph, “Manga Tag” reserves the right to discontinue or terminate any part or all of the Network Services at any time without prior notice to the User, and for any loss or damage resulting from the discontinuance or termination of all Services, The user or any third party assumes any responsibility.\n" +
                "8. Compensation for breach of contract\n" +
                "User agrees to indemnify and defend the interests of “Manga Tag” and other Users, and damages to “Manga Tag” or any other third party as a result of User's violation of applicable laws, regulations or any provision of this Agreement, and User agrees to indemnify and hold harmless reparation Liberty.\n" +
                "9. Jurisdiction\n" +
                "9.1 The creation, enforcement and interpretation of this Agreement and the resolution of the dispute shall be governed by the law of the location of the owner of “Manga Tag”.\n" +
                "9.2 In the event of any dispute between the parties concerning the content of this Agreement or its implementation, the Parties shall endeavor to settle the dispute in an amicable manner and, if the negotiation fails, any party shall bring a lawsuit to the People's Court of “Manga Tag” owner.\n" +
                "10. Notification and Service\n" +
                "All notices under this Agreement may be made by way of important page announcements, e-mails or regular mail transmissions, which are deemed to have been delivered to the addressee at the date of dispatch.\n" +
                "11. Advertisements\n" +
                "Google, as a third party vendor, uses cookies to serve ads on your site. Google's use of the DART cookie enables it to serve ads to your users based on their visit to your sites and other sites on the Internet. Users may opt out of the use of the DART cookie by visiting the Google ad and content network privacy policy.\n" +
                "\n" +
                "We allow third-party companies to serve ads and/or collect certain anonymous information when you visit our web site. These companies may use non-personally identifiable information (e.g., click stream information, browser type, time and date, subject of advertisements clicked or scrolled over) during your visits to this and other Web sites in order to provide advertisements about goods and services likely to be of greater interest to you. These companies typically use a cookie or third party web beacon to collect this information. To learn more about this behavioral advertising practice or to opt-out of this type of advertising, you can visit http://www.networkadvertising.org/managing/opt_out.asp.\n" +
                "12. Other provisions\n" +
                "12.1 This Agreement constitutes the entire agreement between the parties with respect to the matters contemplated by this Agreement and other related matters, and no rights to the parties hereto are hereby granted except as provided in this Agreement.\n" +
                "12.2 If any provision of this Agreement is for any reason wholly or partly invalid or unenforceable, the remaining provisions of this Agreement shall remain in force and binding.\n" +
                "12.3 The headings in this Agreement are for convenience only and do not have legal or contractual effect.\n" +
                "12.4 This Agreement shall enter into force on 1 January 2017.\n\n\n"+
                "App Introduction\n"+
                "\n" +
                "Discover,Bookshelf,Discover, Read, and Download thousands of manga for FREE!\n" +
                "The whole experience is esay and fast!\n" +
                "\n" +
                "DISCOVER\n" +
                "- Browse thousands of manga from 26 sources, in 6 languages\n" +
                "- Get recommended manga based on what you read\n" +
                "- See what others are reading and what is popular on Manga Tag\n" +
                "- View related manga of the current manga you are reading\n" +
                "\n" +
                "Bookhelf And History\n" +
                "- Follow your favorite books\n" +
                "- Notification when your favorite books updated!\n" +
                "- One account for all your iPhone, iPad,iTouch and Android device!\n" +
                "\n" +
                "READ\n" +
                "- Specially-made viewer deliver the best manga reading experience\n" +
                "- 2 reading mode: Horizontal, Vertical\n" +
                "- Advanced Settings accessible right in the viewer for deep customization\n" +
                "- While reading online, the next page will automatically be downloaded in the background\n" +
                "- Smart speed optimizer to save battery & data usage\n" +
                "\n" +
                "\n" +
                "Features\n" +
                "- Push Notification: get instantly notified when your favorite manga has new chapters\n" +
                "- Favorites: Manage manga that you love\n" +
                "- History: Pick up where you left off from your reading history\n" +
                "- Continuous Reading: Start on one device, finish on another seamlessly\n" +
                "- Manga Rock Cloud: backup & restore all your data for multi-device usage\n" +
                "\n" +
                "DISCLAIMER\n" +
                "I am just a easy tool for reading. Due to copyrights, not all manga are available for users!\n" +
                "If you are the copyright owner of the source manga and copyright restrictions, please send your proof to my email.I will remove it if your proof is full!";
        // The text is set once per onCreate and never changed afterwards. Whether the long text
        // can scroll is decided by the layout, not by anything in this class.
        contentText.setText(content);
    }
    /**
     * Only the up arrow gets special handling. Every other item id passes straight to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow's id is the platform constant android.R.id.home, not one of the app's own
        // ids. It only appears because onCreate enabled it.
        if(item.getItemId()==android.R.id.home){
            // finish only asks the system to close the activity. The method goes on to the
            // superclass call below, and its return value is what gets reported, even for the home
            // item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
