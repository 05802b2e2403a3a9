/*
 * Converts text to HTML by replacing characters with named character references. Each HTMLEntity
 * constant pairs a char with a reference name such as "amp". The constants are gathered into two
 * parallel arrays, CHARS and ENTITIES, and these build ENTITY_TABLE when the class is initialized.
 * encode walks its input one char at a time and asks entity for a match: a match is written as
 * '&', the name and ';', while a miss comes back as UnknownHTMLEntityException and the char is
 * copied unchanged. Every member is static, and the shown code only reads the table after it is
 * built, so callers need no instance.
 */
package com.garronor.util.html;

import com.garronor.util.datastruct.InitializedHashtable;

/**
 * Declared abstract with only static members, so it is used through its static methods. A
 * subclass, or code in the same package, can also call the protected entity lookup directly.
 */
public abstract class HTMLEncoder {
	/**
	 * These four are the only ASCII characters with entries. Encoding '"' as well as '<', '>' and
	 * '&' lets encoded text sit inside a double-quoted attribute value. The apostrophe has no
	 * entry and passes through unchanged.
	 */
	public static final HTMLEntity QUOT = new HTMLEntity('\"',34,"quot");
	public static final HTMLEntity AMP = new HTMLEntity('&',38,"amp");
	public static final HTMLEntity LT = new HTMLEntity('<',60,"lt");
	public static final HTMLEntity GT = new HTMLEntity('>',62,"gt");
	public static final HTMLEntity NBSP = new HTMLEntity('\u00a0',160,"nbsp");
	public static final HTMLEntity IEXCL = new HTMLEntity('\u00a1',161,"iexcl");
	public static final HTMLEntity CENT = new HTMLEntity('\u00a2',162,"cent");
	public static final HTMLEntity POUND = new HTMLEntity('\u00a3',163,"pound");
	public static final HTMLEntity CURREN = new HTMLEntity('\u00a4',164,"curren");
	public static final HTMLEntity YEN = new HTMLEntity('\u00a5',165,"yen");
	public static final HTMLEntity BRVBAR = new HTMLEntity('\u00a6',166,"brvbar");
	public static final HTMLEntity SECT = new HTMLEntity('\u00a7',167,"sect");
	public static final HTMLEntity UML = new HTMLEntity('\u00a8',168,"uml");
	public static final HTMLEntity COPY = new HTMLEntity('\u00a9',169,"copy");
	public static final HTMLEntity ORDF = new HTMLEntity('\u00aa',170,"ordf");
	public static final HTMLEntity LAQUO = new HTMLEntity('\u00ab',171,"laquo");
	public static final HTMLEntity NOT = new HTMLEntity('\u00ac',172,"not");
	public static final HTMLEntity SHY = new HTMLEntity('\u00ad',173,"shy");
	public static final HTMLEntity REG = new HTMLEntity('\u00ae',174,"reg");
	public static final HTMLEntity MACR = new HTMLEntity('\u00af',175,"macr");
	public static final HTMLEntity DEG = new HTMLEntity('\u00b0',176,"deg");
	public static final HTMLEntity PLUSMN = new HTMLEntity('\u00b1',177,"plusmn");
	public static final HTMLEntity SUP2 = new HTMLEntity('\u00b2',178,"sup2");
	public static final HTMLEntity SUP3 = new HTMLEntity('\u00b3',179,"sup3");
	public static final HTMLEntity ACUTE = new HTMLEntity('\u00b4',180,"acute");
	public static final HTMLEntity MICRO = new HTMLEntity('\u00b5',181,"micro");
	public static final HTMLEntity PARA = new HTMLEntity('\u00b6',182,"para");
	public static final HTMLEntity MIDDOT = new HTMLEntity('\u00b7',183,"middot");
	public static final HTMLEntity CEDIL = new HTMLEntity('\u00b8',184,"cedil");
	public static final HTMLEntity SUP1 = new HTMLEntity('\u00b9',185,"sup1");
	public static final HTMLEntity ORDM = new HTMLEntity('\u00ba',186,"ordm");
	public static final HTMLEntity RAQUO = new HTMLEntity('\u00bb',187,"raquo");
	public static final HTMLEntity FRAC14 = new HTMLEntity('\u00bc',188,"frac14");
	public static final HTMLEntity FRAC12 = new HTMLEntity('\u00bd',189,"frac12");
	public static final HTMLEntity FRAC34 = new HTMLEntity('\u00be',190,"frac34");
	public static final HTMLEntity IQUEST = new HTMLEntity('\u00bf',191,"iquest");
	/**
	 * Reference names are case-sensitive, so capital and small letters with the same accent get
	 * separate constants. Because Java field names are also case-sensitive, the fields use a
	 * lowercase first letter for the small-letter form (AGRAVE gives "Agrave", aGRAVE gives
	 * "agrave").
	 */
	public static final HTMLEntity AGRAVE = new HTMLEntity('\u00c0',192,"Agrave");
	public static final HTMLEntity AACUTE = new HTMLEntity('\u00c1',193,"Aacute");
	public static final HTMLEntity ACIRC = new HTMLEntity('\u00c2',194,"Acirc");
	public static final HTMLEntity ATILDE = new HTMLEntity('\u00c3',195,"Atilde");
	public static final HTMLEntity AUML = new HTMLEntity('\u00c4',196,"Auml");
	public static final HTMLEntity ARING = new HTMLEntity('\u00c5',197,"Aring");
	public static final HTMLEntity AELIG = new HTMLEntity('\u00c6',198,"AElig");
	public static final HTMLEntity CCEDIL = new HTMLEntity('\u00c7',199,"Ccedil");
	public static final HTMLEntity EGRAVE = new HTMLEntity('\u00c8',200,"Egrave");
	public static final HTMLEntity EACUTE = new HTMLEntity('\u00c9',201,"Eacute");
	public static final HTMLEntity ECIRC = new HTMLEntity('\u00ca',202,"Ecirc");
	public static final HTMLEntity EUML = new HTMLEntity('\u00cb',203,"Euml");
	public static final HTMLEntity IGRAVE = new HTMLEntity('\u00cc',204,"Igrave");
	public static final HTMLEntity IACUTE = new HTMLEntity('\u00cd',205,"Iacute");
	public static final HTMLEntity ICIRC = new HTMLEntity('\u00ce',206,"Icirc");
	public static final HTMLEntity IUML = new HTMLEntity('\u00cf',207,"Iuml");
	public static final HTMLEntity ETH = new HTMLEntity('\u00d0',208,"ETH");
	public static final HTMLEntity NTILDE = new HTMLEntity('\u00d1',209,"Ntilde");
	public static final HTMLEntity OGRAVE = new HTMLEntity('\u00d2',210,"Ograve");
	public static final HTMLEntity OACUTE = new HTMLEntity('\u00d3',211,"Oacute");
	public static final HTMLEntity OCIRC = new HTMLEntity('\u00d4',212,"Ocirc");
	public static final HTMLEntity OTILDE = new HTMLEntity('\u00d5',213,"Otilde");
	public static final HTMLEntity OUML = new HTMLEntity('\u00d6',214,"Ouml");
	public static final HTMLEntity TIMES = new HTMLEntity('\u00d7',215,"times");
	public static final HTMLEntity OSLASH = new HTMLEntity('\u00d8',216,"Oslash");
	public static final HTMLEntity UGRAVE = new HTMLEntity('\u00d9',217,"Ugrave");
	public static final HTMLEntity UACUTE = new HTMLEntity('\u00da',218,"Uacute");
	public static final HTMLEntity UCIRC = new HTMLEntity('\u00db',219,"Ucirc");
	public static final HTMLEntity UUML = new HTMLEntity('\u00dc',220,"Uuml");
	public static final HTMLEntity YACUTE = new HTMLEntity('\u00dd',221,"Yacute");
	public static final HTMLEntity THORN = new HTMLEntity('\u00de',222,"THORN");
	public static final HTMLEntity szLIG = new HTMLEntity('\u00df',223,"szlig");
	public static final HTMLEntity aGRAVE = new HTMLEntity('\u00e0',224,"agrave");
	public static final HTMLEntity aACUTE = new HTMLEntity('\u00e1',225,"aacute");
	public static final HTMLEntity aCIRC = new HTMLEntity('\u00e2',226,"acirc");
	public static final HTMLEntity aTILDE = new HTMLEntity('\u00e3',227,"atilde");
	public static final HTMLEntity aUML = new HTMLEntity('\u00e4',228,"auml");
	public static final HTMLEntity aRING = new HTMLEntity('\u00e5',229,"aring");
	public static final HTMLEntity aeLIG = new HTMLEntity('\u00e6',230,"aelig");
	public static final HTMLEntity cCEDIL = new HTMLEntity('\u00e7',231,"ccedil");
	public static final HTMLEntity eGRAVE = new HTMLEntity('\u00e8',232,"egrave");
	public static final HTMLEntity eACUTE = new HTMLEntity('\u00e9',233,"eacute");
	public static final HTMLEntity eCIRC = new HTMLEntity('\u00ea',234,"ecirc");
	public static final HTMLEntity eUML = new HTMLEntity('\u00eb',235,"euml");
	public static final HTMLEntity iGRAVE = new HTMLEntity('\u00ec',236,"igrave");
	public static final HTMLEntity iACUTE = new HTMLEntity('\u00ed',237,"iacute");
	public static final HTMLEntity iCIRC = new HTMLEntity('\u00ee',238,"icirc");
	public static final HTMLEntity iUML = new HTMLEntity('\u00ef',239,"iuml");
	public static final HTMLEntity eth = new HTMLEntity('\u00f0',240,"eth");
	public static final HTMLEntity nTILDE = new HTMLEntity('\u00f1',241,"ntilde");
	public static final HTMLEntity oGRAVE = new HTMLEntity('\u00f2',242,"ograve");
	public static final HTMLEntity oACUTE = new HTMLEntity('\u00f3',243,"oacute");
	public static final HTMLEntity oCIRC = new HTMLEntity('\u00f4',244,"ocirc");
	public static final HTMLEntity oTILDE = new HTMLEntity('\u00f5',245,"otilde");
	public static final HTMLEntity oUML = new HTMLEntity('\u00f6',246,"ouml");
	public static final HTMLEntity DIVIDE = new HTMLEntity('\u00f7',247,"divide");
	public static final HTMLEntity oSLASH = new HTMLEntity('\u00f8',248,"oslash");
	public static final HTMLEntity uGRAVE = new HTMLEntity('\u00f9',249,"ugrave");
	public static final HTMLEntity uACUTE = new HTMLEntity('\u00fa',250,"uacute");
	public static final HTMLEntity uCIRC = new HTMLEntity('\u00fb',251,"ucirc");
	public static final HTMLEntity uUML = new HTMLEntity('\u00fc',252,"uuml");
	public static final HTMLEntity yACUTE = new HTMLEntity('\u00fd',253,"yacute");
	public static final HTMLEntity thorn = new HTMLEntity('\u00fe',254,"thorn");
	public static final HTMLEntity yUML = new HTMLEntity('\u00ff',255,"yuml");
	/**
	 * Capital Greek letters run from U+0391 to U+03A9. No constant is declared for U+03A2, so that
	 * char is copied through unchanged.
	 */
	public static final HTMLEntity ALPHA = new HTMLEntity('\u0391',913,"Alpha");
	public static final HTMLEntity BETA = new HTMLEntity('\u0392',914,"Beta");
	public static final HTMLEntity GAMMA = new HTMLEntity('\u0393',915,"Gamma");
	public static final HTMLEntity DELTA = new HTMLEntity('\u0394',916,"Delta");
	public static final HTMLEntity EPSILON = new HTMLEntity('\u0395',917,"Epsilon");
	public static final HTMLEntity ZETA = new HTMLEntity('\u0396',918,"Zeta");
	public static final HTMLEntity ETA = new HTMLEntity('\u0397',919,"Eta");
	public static final HTMLEntity THETA = new HTMLEntity('\u0398',920,"Theta");
	public static final HTMLEntity IOTA = new HTMLEntity('\u0399',921,"Iota");
	public static final HTMLEntity KAPPA = new HTMLEntity('\u039a',922,"Kappa");
	public static final HTMLEntity LAMBDA = new HTMLEntity('\u039b',923,"Lambda");
	public static final HTMLEntity MU = new HTMLEntity('\u039c',924,"Mu");
	public static final HTMLEntity NU = new HTMLEntity('\u039d',925,"Nu");
	public static final HTMLEntity XI = new HTMLEntity('\u039e',926,"Xi");
	public static final HTMLEntity OMICRON = new HTMLEntity('\u039f',927,"Omicron");
	public static final HTMLEntity PI = new HTMLEntity('\u03a0',928,"Pi");
	public static final HTMLEntity RHO = new HTMLEntity('\u03a1',929,"Rho");
	public static final HTMLEntity SIGMA = new HTMLEntity('\u03a3',931,"Sigma");
	public static final HTMLEntity TAU = new HTMLEntity('\u03a4',932,"Tau");
	public static final HTMLEntity UPSILON = new HTMLEntity('\u03a5',933,"Upsilon");
	public static final HTMLEntity PHI = new HTMLEntity('\u03a6',934,"Phi");
	public static final HTMLEntity CHI = new HTMLEntity('\u03a7',935,"Chi");
	public static final HTMLEntity PSI = new HTMLEntity('\u03a8',936,"Psi");
	public static final HTMLEntity OMEGA = new HTMLEntity('\u03a9',937,"Omega");
	public static final HTMLEntity alpha = new HTMLEntity('\u03b1',945,"alpha");
	public static final HTMLEntity beta = new HTMLEntity('\u03b2',946,"beta");
	public static final HTMLEntity gamma = new HTMLEntity('\u03b3',947,"gamma");
	public static final HTMLEntity delta = new HTMLEntity('\u03b4',948,"delta");
	public static final HTMLEntity epsilon = new HTMLEntity('\u03b5',949,"epsilon");
	public static final HTMLEntity zeta = new HTMLEntity('\u03b6',950,"zeta");
	public static final HTMLEntity eta = new HTMLEntity('\u03b7',951,"eta");
	public static final HTMLEntity theta = new HTMLEntity('\u03b8',952,"theta");
	public static final HTMLEntity iota = new HTMLEntity('\u03b9',953,"iota");
	public static final HTMLEntity kappa = new HTMLEntity('\u03ba',954,"kappa");
	public static final HTMLEntity lambda = new HTMLEntity('\u03bb',955,"lambda");
	public static final HTMLEntity mu = new HTMLEntity('\u03bc',956,"mu");
	public static final HTMLEntity nu = new HTMLEntity('\u03bd',957,"nu");
	public static final HTMLEntity xi = new HTMLEntity('\u03be',958,"xi");
	public static final HTMLEntity omicron = new HTMLEntity('\u03bf',959,"omicron");
	public static final HTMLEntity pi = new HTMLEntity('\u03c0',960,"pi");
	public static final HTMLEntity rho = new HTMLEntity('\u03c1',961,"rho");
	public static final HTMLEntity sigmaf = new HTMLEntity('\u03c2',962,"sigmaf");
	public static final HTMLEntity sigma = new HTMLEntity('\u03c3',963,"sigma");
	public static final HTMLEntity tau = new HTMLEntity('\u03c4',964,"tau");
	public static final HTMLEntity upsilon = new HTMLEntity('\u03c5',965,"upsilon");
	public static final HTMLEntity phi = new HTMLEntity('\u03c6',966,"phi");
	public static final HTMLEntity chi = new HTMLEntity('\u03c7',967,"chi");
	public static final HTMLEntity psi = new HTMLEntity('\u03c8',968,"psi");
	public static final HTMLEntity omega = new HTMLEntity('\u03c9',969,"omega");
	public static final HTMLEntity thetasym = new HTMLEntity('\u03d1',977,"thetasym");
	public static final HTMLEntity upsih = new HTMLEntity('\u03d2',978,"upsih");
	public static final HTMLEntity piv = new HTMLEntity('\u03d6',982,"piv");
	/**
	 * Mathematical operators are a sparse selection between U+2200 and U+22C5. Any operator in
	 * that range not declared here, and any char above the last one, is copied through as is.
	 */
	public static final HTMLEntity FORALL = new HTMLEntity('\u2200',8704,"forall");
	public static final HTMLEntity PART = new HTMLEntity('\u2202',8706,"part");
	public static final HTMLEntity EXIST = new HTMLEntity('\u2203',8707,"exist");
	public static final HTMLEntity EMPTY = new HTMLEntity('\u2205',8709,"empty");
	public static final HTMLEntity NABLA = new HTMLEntity('\u2207',8711,"nabla");
	public static final HTMLEntity ISIN = new HTMLEntity('\u2208',8712,"isin");
	public static final HTMLEntity NOTIN = new HTMLEntity('\u2209',8713,"notin");
	public static final HTMLEntity PROD = new HTMLEntity('\u220f',8719,"prod");
	public static final HTMLEntity SUM = new HTMLEntity('\u2211',8721,"sum");
	public static final HTMLEntity MINUS = new HTMLEntity('\u2212',8722,"minus");
	public static final HTMLEntity LOWAST = new HTMLEntity('\u2217',8727,"lowast");
	public static final HTMLEntity RADIC = new HTMLEntity('\u221a',8727,"radic");
	public static final HTMLEntity PROP = new HTMLEntity('\u221d',8733,"prop");
	public static final HTMLEntity INFIN = new HTMLEntity('\u221e',8734,"infin");
	public static final HTMLEntity AND = new HTMLEntity('\u2227',8743,"and");
	public static final HTMLEntity OR = new HTMLEntity('\u2228',8744,"or");
	public static final HTMLEntity CAP = new HTMLEntity('\u2229',8745,"cap");
	public static final HTMLEntity CUP = new HTMLEntity('\u222a',8746,"cup");
	public static final HTMLEntity INT = new HTMLEntity('\u222b',8747,"int");
	public static final HTMLEntity THERE4 = new HTMLEntity('\u2234',8756,"there4");
	public static final HTMLEntity SIM = new HTMLEntity('\u223c',8764,"sim");
	public static final HTMLEntity CONG = new HTMLEntity('\u2245',8773,"cong");
	public static final HTMLEntity ASYMP = new HTMLEntity('\u2248',8776,"asymp");
	public static final HTMLEntity NE = new HTMLEntity('\u2260',8800,"ne");
	public static final HTMLEntity EQUIV = new HTMLEntity('\u2261',8801,"equiv");
	public static final HTMLEntity LE = new HTMLEntity('\u2264',8804,"le");
	public static final HTMLEntity GE = new HTMLEntity('\u2265',8805,"ge");
	public static final HTMLEntity SUB = new HTMLEntity('\u2282',8834,"sub");
	public static final HTMLEntity SUP = new HTMLEntity('\u2283',8835,"sup");
	public static final HTMLEntity NSUB = new HTMLEntity('\u2284',8836,"nsub");
	public static final HTMLEntity SUBE = new HTMLEntity('\u2286',8839,"sube");
	public static final HTMLEntity SUPE = new HTMLEntity('\u2287',8838,"supe");
	public static final HTMLEntity OPLUS = new HTMLEntity('\u2295',8853,"oplus");
	public static final HTMLEntity OTIMES = new HTMLEntity('\u2297',8855,"otimes");
	public static final HTMLEntity PERP = new HTMLEntity('\u22a5',8869,"perp");
	public static final HTMLEntity SDOT = new HTMLEntity('\u22c5',8901,"sdot");
	
	/**
	 * Java initializes static fields in textual order. All the HTMLEntity constants above must
	 * therefore be declared before this array. If one were declared after it, it would still be
	 * null here and getChar would throw during class initialization. The array holds each
	 * constant's char in the same order as ENTITIES, so that the two arrays line up position by
	 * position.
	 */
	private static final Character[] CHARS = new Character[] {
		(QUOT.getChar()), (AMP.getChar()), (LT.getChar()), (GT.getChar()), (NBSP.getChar())
		, (IEXCL.getChar()), (CENT.getChar()), (POUND.getChar()), (CURREN.getChar()), (YEN.getChar())
		, (BRVBAR.getChar()), (SECT.getChar()), (UML.getChar()), (COPY.getChar()), (ORDF.getChar())
		, (LAQUO.getChar()), (NOT.getChar()), (SHY.getChar()), (REG.getChar()), (MACR.getChar())
		, (DEG.getChar()), (PLUSMN.getChar()), (SUP2.getChar()), (SUP3.getChar()), (ACUTE.getChar())
		, (MICRO.getChar()), (PARA.getChar()), (MIDDOT.getChar()), (CEDIL.getChar()), (SUP1.getChar())
		, (ORDM.getChar()), (RAQUO.getChar()), (FRAC14.getChar()), (FRAC12.getChar()), (FRAC34.getChar())
		, (IQUEST.getChar()), (AGRAVE.getChar()), (AACUTE.getChar()), (ACIRC.getChar()), (ATILDE.getChar())
		, (AUML.getChar()), (ARING.getChar()), (AELIG.getChar()), (CCEDIL.getChar()), (EGRAVE.getChar())
		, (EACUTE.getChar()), (ECIRC.getChar()), (EUML.getChar()), (IGRAVE.getChar()), (IACUTE.getChar())
		, (ICIRC.getChar()), (IUML.getChar()), (ETH.getChar()), (NTILDE.getChar()), (OGRAVE.getChar())
		, (OACUTE.getChar()), (OCIRC.getChar()), (OTILDE.getChar()), (OUML.getChar()), (TIMES.getChar())
		, (OSLASH.getChar()), (UGRAVE.getChar()), (UACUTE.getChar()), (UCIRC.getChar()), (UUML.getChar())
		, (YACUTE.getChar()), (THORN.getChar()), (szLIG.getChar()), (aGRAVE.getChar()), (aACUTE.getChar())
		, (aCIRC.getChar()), (aTILDE.getChar()), (aUML.getChar()), (aRING.getChar()), (aeLIG.getChar())
		, (cCEDIL.getChar()), (eGRAVE.getChar()), (eACUTE.getChar()), (eCIRC.getChar()), (eUML.getChar())
		, (iGRAVE.getChar()), (iACUTE.getChar()), (iCIRC.getChar()), (iUML.getChar()), (eth.getChar())
		, (nTILDE.getChar()), (oGRAVE.getChar()), (oACUTE.getChar()), (oCIRC.getChar()), (oTILDE.getChar())
		, (oUML.getChar()), (DIVIDE.getChar()), (oSLASH.getChar()), (uGRAVE.getChar()), (uACUTE.getChar())
		, (uCIRC.getChar()), (uUML.getChar()), (yACUTE.getChar()), (thorn.getChar()), (yUML.getChar())
		, (ALPHA.getChar()), (BETA.getChar()), (GAMMA.getChar()), (DELTA.getChar()), (EPSILON.getChar())
		, (ZETA.getChar()), (ETA.getChar()), (THETA.getChar()), (IOTA.getChar()), (KAPPA.getChar())
		, (LAMBDA.getChar()), (MU.getChar()), (NU.getChar()), (XI.getChar()), (OMICRON.getChar())
		, (PI.getChar()), (RHO.getChar()), (SIGMA.getChar()), (TAU.getChar()), (UPSILON.getChar())
		, (PHI.getChar()), (CHI.getChar()), (PSI.getChar()), (OMEGA.getChar()), (alpha.getChar())
		, (beta.getChar()), (gamma.getChar()), (delta.getChar()), (epsilon.getChar()), (zeta.getChar())
		, (eta.getChar()), (theta.getChar()), (iota.getChar()), (kappa.getChar()), (lambda.getChar())
		, (mu.getChar()), (nu.getChar()), (xi.getChar()), (omicron.getChar()), (pi.getChar())
		, (rho.getChar()), (sigmaf.getChar()), (sigma.getChar()), (tau.getChar()), (upsilon.getChar())
		, (phi.getChar()), (chi.getChar()), (psi.getChar()), (omega.getChar()), (thetasym.getChar())
		, (upsih.getChar()), (piv.getChar()), (FORALL.getChar()), (PART.getChar()), (EXIST.getChar())
		, (EMPTY.getChar()), (NABLA.getChar()), (ISIN.getChar()), (NOTIN.getChar()), (PROD.getChar())
		, (SUM.getChar()), (MINUS.getChar()), (LOWAST.getChar()), (RADIC.getChar()), (PROP.getChar())
		, (INFIN.getChar()), (AND.getChar()), (OR.getChar()), (CAP.getChar()), (CUP.getChar())
		, (INT.getChar()), (THERE4.getChar()), (SIM.getChar()), (CONG.getChar()), (ASYMP.getChar())
		, (NE.getChar()), (EQUIV.getChar()), (LE.getChar()), (GE.getChar()), (SUB.getChar())
		, (SUP.getChar()), (NSUB.getChar()), (SUBE.getChar()), (SUPE.getChar()), (OPLUS.getChar())
		, (OTIMES.getChar()), (PERP.getChar()), (SDOT.getChar())
	};
	
	/**
	 * Lists the same constants in the same order as CHARS, so that CHARS[i] is the char of
	 * ENTITIES[i]. When adding an entity, append it at the same position in both arrays. A
	 * constant declared above but left out of these arrays is never found by entity, and encode
	 * copies its char unchanged.
	 */
	private static final HTMLEntity[] ENTITIES = new HTMLEntity[] {
		QUOT, AMP, LT, GT, NBSP
		, IEXCL, CENT, POUND, CURREN, YEN
		, BRVBAR, SECT, UML, COPY, ORDF
		, LAQUO, NOT, SHY, REG, MACR
		, DEG, PLUSMN, SUP2, SUP3, ACUTE
		, MICRO, PARA, MIDDOT, CEDIL, SUP1
		, ORDM, RAQUO, FRAC14, FRAC12, FRAC34
		, IQUEST, AGRAVE, AACUTE, ACIRC, ATILDE
		, AUML, ARING, AELIG, CCEDIL, EGRAVE
		, EACUTE, ECIRC, EUML, IGRAVE, IACUTE
		, ICIRC, IUML, ETH, NTILDE, OGRAVE
		, OACUTE, OCIRC, OTILDE, OUML, TIMES
		, OSLASH, UGRAVE, UACUTE, UCIRC, UUML
		, YACUTE, THORN, szLIG, aGRAVE, aACUTE
		, aCIRC, aTILDE, aUML, aRING, aeLIG
		, cCEDIL, eGRAVE, eACUTE, eCIRC, eUML
		, iGRAVE, iACUTE, iCIRC, iUML, eth
		, nTILDE, oGRAVE, oACUTE, oCIRC, oTILDE
		, oUML, DIVIDE, oSLASH, uGRAVE, uACUTE
		, uCIRC, uUML, yACUTE, thorn, yUML
		, ALPHA, BETA, GAMMA, DELTA, EPSILON
		, ZETA, ETA, THETA, IOTA, KAPPA
		, LAMBDA, MU, NU, XI, OMICRON
		, PI, RHO, SIGMA, TAU, UPSILON
		, PHI, CHI, PSI, OMEGA, alpha
		, beta, gamma, delta, epsilon, zeta
		, eta, theta, iota, kappa, lambda
		, mu, nu, xi, omicron, pi
		, rho, sigmaf, sigma, tau, upsilon
		, phi, chi, psi, omega, thetasym
		, upsih, piv, FORALL, PART, EXIST
		, EMPTY, NABLA, ISIN, NOTIN, PROD
		, SUM, MINUS, LOWAST, RADIC, PROP
		, INFIN, AND, OR, CAP, CUP
		, INT, THERE4, SIM, CONG, ASYMP
		, NE, EQUIV, LE, GE, SUB
		, SUP, NSUB, SUBE, SUPE, OPLUS
		, OTIMES, PERP, SDOT
	};
	
	/**
	 * Built from the two parallel arrays, with CHARS as keys and ENTITIES in matching order. It
	 * must come after both arrays, or they would still be null when this line runs. The shown code
	 * only reads it after this line, through get in entity.
	 */
	private static final InitializedHashtable ENTITY_TABLE = new InitializedHashtable(CHARS,ENTITIES);
	
	/**
	 * Looks up the entity for one char and signals a miss with a checked exception instead of
	 * returning null. For example, 'ß' finds szLIG, whose name is "szlig", while 'a' finds nothing
	 * and throws. Callers must handle UnknownHTMLEntityException. Inside encode, that catch is the
	 * ordinary path for every letter, digit and space.
	 */
	protected static HTMLEntity entity(char c) throws UnknownHTMLEntityException {
		// The table is keyed by Character objects, which are built from CHARS by autoboxing. The
		// primitive is therefore boxed the same way here, so the key can match.
		Character character = new Character(c);
		// The table's get result is cast to HTMLEntity, so every value stored in it must be an
		// HTMLEntity. A value of any other type would raise ClassCastException here instead of the
		// exception below.
		HTMLEntity entity = (HTMLEntity)ENTITY_TABLE.get(character);
		// A null result is the only signal that the char has no named reference. The exception
		// carries no detail about which char was missing.
		if(entity==null)
			throw(new UnknownHTMLEntityException());
		else
			return entity;
	}
	
	/**
	 * Replaces every character that has a named entity with "&name;" and copies all others
	 * unchanged. For "a<b & é" the result is "a&lt;b &amp; &eacute;". '&' is itself in the table,
	 * so an '&' from the input never appears bare in the output. An empty string gives an empty
	 * string, and a null argument fails on toCharArray with a NullPointerException. Work is done
	 * per UTF-16 char. Every table key is a single char, so each half of a surrogate pair is
	 * copied as it is.
	 */
	public static String encode(String s) {
		// Collects the output. Its length grows with each reference written: one '<' becomes four
		// chars, "&lt;". Nothing is shared between calls, since each call makes its own buffer.
		StringBuffer buffer = new StringBuffer();
		// Works on a char array, so the loop indexes UTF-16 code units. A single char is also the
		// key type of the table.
		char[] cs = s.toCharArray();
		// s.length() equals cs.length, because toCharArray returns exactly the string's chars, so
		// cs[i] stays in range. Each index is handled on its own: a char's result never depends on
		// the char before or after it.
		for(int i = 0 ; i < s.length() ; i ++)
			try {
				// Builds the whole reference before appending. For cs[i] == '<', entity returns
				// LT, its name is "lt", and "&lt;" is appended. If entity throws, nothing from
				// this line reaches the buffer, so a miss never leaves a partial "&" behind.
				buffer.append("&" + entity(cs[i]).getName() + ";");
			}catch(UnknownHTMLEntityException uhe) {
				// The fallback copies the original char unchanged, so text without any table char
				// comes back equal to the input. For "abc", each of the three chars goes through
				// this catch.
				buffer.append(cs[i]);
			}
		// Returns a new String built from the buffer, so later changes to the buffer cannot affect
		// it. Since the buffer is local, nothing else holds it anyway.
		return buffer.toString();
	}
}
