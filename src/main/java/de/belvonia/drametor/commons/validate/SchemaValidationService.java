/*
 * Validates XML against a Schema, taking raw bytes, a DOM Document or a JAXB-bound object. Bytes
 * are parsed into a Document by the ConversionService and then follow the Document path. Any other
 * object is wrapped in a JAXBSource, using the service's JAXBContext unless one is passed in. Each
 * call builds its own Validator and a fresh collecting handler, and returns a Result whose flag is
 * true exactly when the handler holds no errors. Exceptions that escape the validator are rethrown
 * as CommonException with VALIDATION_ERROR.
 */
package de.belvonia.drametor.commons.validate;

import de.belvonia.drametor.commons.CollectingErrorEventHandler;
import de.belvonia.drametor.commons.Result;
import de.belvonia.drametor.commons.SyntaxError;
import de.belvonia.drametor.commons.convert.ConversionService;
import de.belvonia.drametor.commons.util.BusinessError;
import de.belvonia.drametor.commons.util.CommonException;

import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SchemaValidationService {

	private final ConversionService conversionService;

	private static final Logger log = LoggerFactory.getLogger(SchemaValidationService.class);

	public SchemaValidationService(ConversionService conversionService) {
		this.conversionService = conversionService;
	}

	public Result<Boolean, SyntaxError> validate(final Schema schema, final byte[] xml) {
		return validate(schema, conversionService.parseDocument(xml).getObject());
	}

	public Result<Boolean, SyntaxError> validate(final Schema schema, final Document document) {
		// A new handler per call keeps the errors of separate validations apart.
		final CollectingErrorEventHandler errorHandler = new CollectingErrorEventHandler();
		try {
			final Validator validator = createValidator(schema);
			validator.setErrorHandler(errorHandler);
			validator.validate(new DOMSource(document));
			// For example, a document with two reported violations gives false plus those two
			// errors; with none reported the flag is true.
			return new Result<>(!errorHandler.hasErrors(), errorHandler.getErrors());
		} catch (SAXException | IOException e) {
			throw new CommonException(new BusinessError(ErrorCode.VALIDATION_ERROR), e);
		}
	}

	/**
	 * Dispatches on the runtime class, so a byte[] or Document typed as T still reaches its own
	 * overload. A null objekt throws NullPointerException at getClass.
	 */
	public <T> Result<Boolean, SyntaxError> validate(final Schema schema, final T objekt) {
		if (byte[].class.isAssignableFrom(objekt.getClass())) {
			return this.validate(schema, (byte[]) objekt);
		} else if (Document.class.isAssignableFrom(objekt.getClass())) {
			return this.validate(schema, (Document) objekt);
		}
		return this.validate(schema, conversionService.getJaxbContext(), objekt);

	}

	public <T> Result<Boolean, SyntaxError> validate(final Schema schema, final JAXBContext context, final T objekt) {
		final CollectingErrorEventHandler errorHandler = new CollectingErrorEventHandler();
		try {
			final Validator validator = createValidator(schema);
			validator.setErrorHandler(errorHandler);
			// JAXBSource marshals the object with the given context into SAX events for the
			// validator; a JAXBException from this is wrapped below.
			JAXBSource source = new JAXBSource(context, objekt);
			validator.validate(source);
			return new Result<>(!errorHandler.hasErrors(), errorHandler.getErrors());
		} catch (SAXException | IOException | JAXBException e) {
			throw new CommonException(new BusinessError(ErrorCode.VALIDATION_ERROR), e);
		}
	}

	/**
	 * Builds a fresh Validator per call, since Validator instances are not thread-safe while the
	 * Schema may be shared. Each property is set in its own try block, so an implementation that
	 * rejects one still gets the other, and validation goes on after a logged warning.
	 */
	private Validator createValidator(final Schema schema) {
		final Validator validator = schema.newValidator();
		try { // we don't need external access
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch (final SAXNotRecognizedException | SAXNotSupportedException exception) {
			SchemaValidationService.log
					.warn("Can not disable external DTD access. Maybe an unsupported JAXP implementation is used.");
			SchemaValidationService.log.debug(exception.getMessage(), exception);
		}
		try {
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		} catch (final SAXNotRecognizedException | SAXNotSupportedException exception) {
			SchemaValidationService.log
					.warn("Can not disable external DTD access. Maybe an unsupported JAXP implementation is used.");
			SchemaValidationService.log.debug(exception.getMessage(), exception);
		}
		return validator;
	}
}
