package com.evtenia.common.email.service.impl;

import com.evtenia.common.email.model.Mailable;
import com.evtenia.common.email.service.EmailService;
import com.evtenia.common.service.ServiceException;
import com.evtenia.common.service.impl.AbstractService;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Sends e-mail over SMTP through the configured mail sender, whose host and port are settings.
 */
public final class LocalEmailService extends AbstractService implements EmailService {

	private JavaMailSender mailSender;

	public LocalEmailService() {
		super("LocalEmailService");
	}

	public void setMailSender(JavaMailSender newMailSender) {
		this.mailSender = newMailSender;
	}

	@Override
	protected boolean doStart() {
		return mailSender != null;
	}

	@Override
	protected boolean doStop() {
		return true;
	}

	@Override
	public void send(Mailable message) {
		try {
			MimeMessage mime = mailSender.createMimeMessage();
			MimeMessageHelper helper = new MimeMessageHelper(mime, "UTF-8");
			helper.setTo(message.getTo().toArray(new String[0]));
			helper.setFrom(message.getFrom());
			helper.setSubject(message.getSubject());
			helper.setText(message.getBody(), "text/html".equals(message.getContentType()));
			mailSender.send(mime);
		} catch (MessagingException | MailException ex) {
			throw new ServiceException("Failed to send e-mail: " + ex.getMessage());
		}
	}
}
