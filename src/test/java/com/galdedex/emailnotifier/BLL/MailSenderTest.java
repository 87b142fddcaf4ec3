package com.galdedex.emailnotifier.BLL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdedex.emailnotifier.TestDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

class MailSenderTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", "smtp"));

    private final MailSender ms = MailSender.getInstance();

    /**
     * Builds a mutable ArrayList, the type sendEmail and emailParametersValid take for recipients.
     */
    private static ArrayList<String> list(String... addresses) {
        return new ArrayList<String>(Arrays.asList(addresses));
    }

    @Test
    void mainSendsTheSampleMailThroughHostMail() throws Exception {
        // main takes its sender from the shipped settings, so the database is rebuilt first.
        TestDatabase.create();

        MailSender.main(new String[0]);

        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("Hello", mail.getSubject());
        assertEquals("notifier@mail.example", mail.getFrom()[0].toString());
        assertEquals("recipient@mail.example", mail.getAllRecipients()[0].toString());
        assertEquals("1", mail.getHeader("X-Priority", null));
        Calendar sent = Calendar.getInstance();
        sent.setTime(mail.getSentDate());
        assertEquals(1982, sent.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so 4 is May.
        assertEquals(4, sent.get(Calendar.MONTH));
        assertEquals(24, sent.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    void mailThatIsNotImportantHasNoPriorityHeader() throws Exception {
        // Importance is passed as null rather than true or false; only true is expected to add the
        // priority header.
        ms.sendEmail("localhost", "from@mail.example", list("to@mail.example"), "Subject", "Text",
                Calendar.getInstance(), null);

        assertNull(greenMail.getReceivedMessages()[0].getHeader("X-Priority"));
    }

    @Test
    void aMalformedRecipientStopsTheWholeMail() {
        // The first recipient is valid, yet the second one's parse failure throws before sending,
        // so no mail reaches the server.
        assertThrows(AddressException.class, () -> ms.sendEmail("localhost", "from@mail.example",
                list("to@mail.example", "not an address@@"), "Subject", "Text", Calendar.getInstance(), true));

        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    void eachSendGoesThroughTheHostItIsGiven() throws Exception {
        // A host under the reserved .invalid domain cannot resolve, so the first send fails. The
        // second send then succeeds through localhost, which shows the host is not fixed by an
        // earlier call.
        assertThrows(MessagingException.class, () -> ms.sendEmail("nohost.invalid", "from@mail.example",
                list("to@mail.example"), "First", "Text", Calendar.getInstance(), false));

        ms.sendEmail("localhost", "from@mail.example", list("to@mail.example"), "Second", "Text",
                Calendar.getInstance(), false);

        assertEquals("Second", greenMail.getReceivedMessages()[0].getSubject());
    }

    @Test
    void parametersMustBeNonBlankWithAtLeastOneRecipient() {
        assertTrue(ms.emailParametersValid("localhost", "from@mail.example", list("to@mail.example"), "Subject", "Text"));
        assertFalse(ms.emailParametersValid(" ", "from@mail.example", list("to@mail.example"), "Subject", "Text"));
        assertFalse(ms.emailParametersValid("localhost", null, list("to@mail.example"), "Subject", "Text"));
        // An empty recipient list fails even though every string is non-blank.
        assertFalse(ms.emailParametersValid("localhost", "from@mail.example", list(), "Subject", "Text"));
        assertFalse(ms.emailParametersValid("localhost", "from@mail.example", list("to@mail.example"), "", "Text"));
        // Text made only of whitespace, newlines included, counts as blank.
        assertFalse(ms.emailParametersValid("localhost", "from@mail.example", list("to@mail.example"), "Subject", " \n"));
    }
}
