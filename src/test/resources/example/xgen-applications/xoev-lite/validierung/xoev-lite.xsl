<?xml version="1.0" encoding="UTF-8"?>
<!--
  Übersetzte Fassung von xoev-lite.sch (im Stil eines ISO-Schematron-Skeletts, XSLT 2.0, ohne fired-rule wie mit generate-fired-rule=false).
  Quelle: das Lite-Modell. Ergebnis: SVRL im Namensraum http://purl.oclc.org/dsdl/svrl.
-->
<xsl:stylesheet version="2.0"
                xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:svrl="http://purl.oclc.org/dsdl/svrl"
                xmlns:lite="http://www.xoev.de/de/xgenerator/beispiel/lite"
                xmlns:cl="http://www.xoev.de/de/xgenerator/beispiel/codeliste"
                exclude-result-prefixes="xs lite cl">

  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <!-- Parameter, die der XGenerator übergibt -->
  <xsl:param name="model-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="codelists-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="icon-directory" required="no" select="()"/>

  <!-- Ort eines Knotens als XPath -->
  <xsl:template match="node() | @*" mode="schematron-get-full-path">
    <xsl:for-each select="ancestor-or-self::*">
      <xsl:text>/</xsl:text>
      <xsl:value-of select="name()"/>
      <xsl:text>[</xsl:text>
      <xsl:value-of select="count(preceding-sibling::*[name() = name(current())]) + 1"/>
      <xsl:text>]</xsl:text>
    </xsl:for-each>
    <xsl:if test="self::attribute()">
      <xsl:value-of select="concat('/@', name())"/>
    </xsl:if>
  </xsl:template>

  <!-- Wurzel -->
  <xsl:template match="/">
    <svrl:schematron-output title="Prüfungen der Anwendung XÖV lite" schemaVersion="1.0.0">
      <svrl:ns-prefix-in-attribute-values uri="http://www.xoev.de/de/xgenerator/beispiel/lite" prefix="lite"/>
      <svrl:ns-prefix-in-attribute-values uri="http://www.xoev.de/de/xgenerator/beispiel/codeliste" prefix="cl"/>
      <svrl:active-pattern id="lite-klassen" name="Klassen des Lite-Modells"/>
      <xsl:apply-templates select="/" mode="M1"/>
    </svrl:schematron-output>
  </xsl:template>

  <!-- Pattern lite-klassen, Regel 1 -->
  <xsl:template match="lite:klasse" priority="1001" mode="M1">

    <!-- LITE-001 -->
    <xsl:choose>
      <xsl:when test="matches(@name, '^\p{Lu}')"/>
      <xsl:otherwise>
        <svrl:failed-assert id="LITE-001" role="error" test="matches(@name, '^\p{{Lu}}')">
          <xsl:attribute name="location">
            <xsl:apply-templates select="." mode="schematron-get-full-path"/>
          </xsl:attribute>
          <svrl:text>Der Name der Klasse „<xsl:value-of select="@name"/>“ muss mit einem Großbuchstaben beginnen.</svrl:text>
        </svrl:failed-assert>
      </xsl:otherwise>
    </xsl:choose>

    <!-- LITE-002 -->
    <xsl:choose>
      <xsl:when test="lite:beschreibung"/>
      <xsl:otherwise>
        <svrl:failed-assert id="LITE-002" role="warning" test="lite:beschreibung">
          <xsl:attribute name="location">
            <xsl:apply-templates select="." mode="schematron-get-full-path"/>
          </xsl:attribute>
          <svrl:text>Die Klasse „<xsl:value-of select="@name"/>“ hat keine Beschreibung.</svrl:text>
        </svrl:failed-assert>
      </xsl:otherwise>
    </xsl:choose>

    <xsl:apply-templates select="*" mode="M1"/>
  </xsl:template>

  <!-- Pattern lite-klassen, Regel 2 -->
  <xsl:template match="lite:attribut[@codeliste]" priority="1000" mode="M1">

    <!-- LITE-003 -->
    <xsl:choose>
      <xsl:when test="@codeliste = $codelists-collection/cl:codeliste/@kennung"/>
      <xsl:otherwise>
        <svrl:failed-assert id="LITE-003" role="error" test="@codeliste = $codelists-collection/cl:codeliste/@kennung">
          <xsl:attribute name="location">
            <xsl:apply-templates select="." mode="schematron-get-full-path"/>
          </xsl:attribute>
          <svrl:text>Die Codeliste „<xsl:value-of select="@codeliste"/>“ des Attributs „<xsl:value-of select="@name"/>“ ist nicht vorhanden.</svrl:text>
        </svrl:failed-assert>
      </xsl:otherwise>
    </xsl:choose>

    <xsl:apply-templates select="*" mode="M1"/>
  </xsl:template>

  <xsl:template match="text()" priority="-1" mode="M1"/>
  <xsl:template match="@* | node()" priority="-2" mode="M1">
    <xsl:apply-templates select="*" mode="M1"/>
  </xsl:template>

</xsl:stylesheet>
