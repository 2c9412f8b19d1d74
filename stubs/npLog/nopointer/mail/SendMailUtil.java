// Stand-in for the npLog library's mail sender (npLog.nopointer.mail.SendMailUtil), which is not
// served: sends the log files over SMTP with Jakarta Mail (com.sun.mail:jakarta.mail).
package npLog.nopointer.mail;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Mails a log file, or every file of a log folder, as attachments. The SMTP server is a setting:
 * the system properties npLog.mail.host and npLog.mail.port (default 25), and the sender
 * npLog.mail.from. Without a host nothing is sent and the callback hears false. The mail goes
 * out on a background thread; the callback is called there.
 */
public class SendMailUtil {

    public static final String HOST_PROPERTY = "npLog.mail.host";
    public static final String PORT_PROPERTY = "npLog.mail.port";
    public static final String FROM_PROPERTY = "npLog.mail.from";

    public interface SendMailCallback {
        void onSend(boolean isSuccess);
    }

    public static void send(final File file, final String toAddress, final String title, final String content,
                            final SendMailCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = sendNow(file, toAddress, title, content);
                if (callback != null) {
                    callback.onSend(sent);
                }
            }
        }, "SendMailUtil").start();
    }

    private static boolean sendNow(File file, String toAddress, String title, String content) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return false;
        }
        Properties properties = new Properties();
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", System.getProperty(PORT_PROPERTY, "25"));
        properties.put("mail.smtp.connectiontimeout", "10000");
        properties.put("mail.smtp.timeout", "10000");
        Session session = Session.getInstance(properties);
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(System.getProperty(FROM_PROPERTY, "nplog@localhost")));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddress));
            message.setSubject(title, "UTF-8");
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(content == null ? "" : content, "UTF-8");
            multipart.addBodyPart(text);
            File[] files = file == null ? new File[0] : file.isDirectory() ? file.listFiles() : new File[]{file};
            if (files != null) {
                for (File f : files) {
                    if (f.isFile()) {
                        MimeBodyPart attachment = new MimeBodyPart();
                        attachment.attachFile(f);
                        multipart.addBodyPart(attachment);
                    }
                }
            }
            message.setContent(multipart);
            Transport.send(message);
            return true;
        } catch (MessagingException | IOException e) {
            System.err.println("SendMailUtil: " + e);
            return false;
        }
    }
}
