/*
 * Mutable, serializable holder for one outgoing mail: sender, subject, HTML body, To, Cc and Bcc
 * address arrays and attachments. Callers fill it through the setters and pass it to the sender in
 * one call. The accessors store and return the given array and map references without copying, so
 * later changes to them are seen by the holder.
 */
package com.fp.general.mail.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Informacion del correo a enviar
 * 
 */
public class EnvioCorreoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String asunto;

	private String correoDesde;

	private String[] correoPara;

	/**
	 * Null is accepted here and in correoCCO when there are no copies of that kind, as the tests
	 * do.
	 */
	private String[] correoCC;

	private String[] correoCCO;

	private String mensajeHTML;

	/**
	 * Adjuntos: nombre del archivo y su contenido.
	 */
	private Map<String, byte[]> adjuntos;

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getCorreoDesde() {
		return correoDesde;
	}

	public void setCorreoDesde(String correoDesde) {
		this.correoDesde = correoDesde;
	}

	public String[] getCorreoPara() {
		return correoPara;
	}

	public void setCorreoPara(String[] correoPara) {
		this.correoPara = correoPara;
	}

	public String[] getCorreoCC() {
		return correoCC;
	}

	public void setCorreoCC(String[] correoCC) {
		this.correoCC = correoCC;
	}

	public String[] getCorreoCCO() {
		return correoCCO;
	}

	public void setCorreoCCO(String[] correoCCO) {
		this.correoCCO = correoCCO;
	}

	public String getMensajeHTML() {
		return mensajeHTML;
	}

	public void setMensajeHTML(String mensajeHTML) {
		this.mensajeHTML = mensajeHTML;
	}

	public Map<String, byte[]> getAdjuntos() {
		return adjuntos;
	}

	public void setAdjuntos(Map<String, byte[]> adjuntos) {
		this.adjuntos = adjuntos;
	}
}
